package com.infosys.itaw;

import javax.sql.DataSource;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.context.annotation.Bean;

import com.atomikos.jdbc.nonxa.AtomikosNonXADataSourceBean;

/**
 * Starts the ITAW service. The one DataSource is Atomikos's non-XA pool, so that the many sessions
 * the DAOs open inside one JTA transaction share its connection and commit together.
 */
@SpringBootApplication
public class ItawApplication {

	public static void main(String[] args) {
		SpringApplication.run(ItawApplication.class, args);
	}

	@Bean(initMethod = "init", destroyMethod = "close")
	public DataSource dataSource(DataSourceProperties properties) {
		AtomikosNonXADataSourceBean dataSource = new AtomikosNonXADataSourceBean();
		dataSource.setUniqueResourceName("itaw");
		dataSource.setDriverClassName(properties.determineDriverClassName());
		dataSource.setUrl(properties.getUrl());
		dataSource.setUser(properties.getUsername());
		dataSource.setPassword(properties.getPassword());
		return dataSource;
	}
}
