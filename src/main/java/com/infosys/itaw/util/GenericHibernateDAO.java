/*
 * Base data-access class that runs Hibernate writes and reads for subclasses and keeps their named
 * queries. Its constructor parses etc/HibernateDIDAOConfig.xml from the classpath and stores the
 * queries listed under the running class's name, which subclasses can read with getSQL. Spring
 * must then inject the SessionFactory, because every other method opens its session from it
 * through getSession. Each write method opens its own session, begins a transaction, makes one
 * Hibernate call, commits, and wraps any failure in a QuaveVex.
 */
package com.infosys.itaw.util;

import quavevex.QuaveVex;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GenericHibernateDAO {
	
	private SessionFactory sessionFactory;
	
	private String className;
	
	
	protected Session session;
	protected String sessionFactoryName = "";
	/**
	 * Maps each query name to its trimmed sql attribute; it is filled only by the constructor.
	 */
	private Map<String, String> queryMap = new HashMap<String, String>();
	
	/**
	 * The setter runs after the constructor, so the factory is not available while queries load,
	 * and it must be set before any session method is called.
	 */
	@Autowired
	public void setSessionFactory(SessionFactory factory) {
		sessionFactory = factory;
	}
	

	public GenericHibernateDAO(){
		
			// Uses the runtime class, so a subclass reads its own entries rather than the base
			// class's.
			className = this.getClass().getSimpleName();
			try {
			InputStream queryFile = this.getClass().getClassLoader().getResourceAsStream("etc/HibernateDIDAOConfig.xml");
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities or DTDs
				docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				docFactory.setExpandEntityReferences(false);
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				Document xmlDoc = docBuilder.parse(queryFile);
				queryFile.close();

				xmlDoc.getDocumentElement().normalize();

				XPath xpath = XPathFactory.newInstance().newXPath();

				// Selects the Query children of the HibernateDAO element whose DAOName equals the
				// class name, so a subclass named UserDAO reads only entries with DAOName
				// 'UserDAO'.
				XPathExpression exp = xpath.compile("/DAOConfigRoot/DAOConfig/HibernateDAO[DAOName='" + className + "']/Query");
				NodeList nodelist = (NodeList) exp.evaluate(xmlDoc, XPathConstants.NODESET);
				System.out.println("Initializing "+className);
				for (int i = 0; i < nodelist.getLength(); i++) {

					Element e = (Element) nodelist.item(i);
					String queryName = e.getAttribute("name").trim();
					String sql = e.getAttribute("sql").trim();
					// With duplicate query names, the first one in the file is kept.
					if (queryMap.get(queryName) == null) {
						queryMap.put(queryName, sql);
					}
				}
			} catch (Exception e) {
				// Any failure is only printed, so the map keeps the entries loaded so far,
				// possibly none, and getSQL then returns null for the missing names.
				System.out.println("Error while intializing DAO object:" + e.getMessage());
				e.printStackTrace();
			}
			
		}
	
	public Session getSession() {
		// Opens a new session on each call, so separate calls never share a session or its
		// first-level cache.
		return sessionFactory.openSession();
	}

	public void closeSession() {
	}

	protected String getSQL(String queryName) {
		return queryMap.get(queryName);
	}

	protected Query createQuery(String queryString) {
		return getSession().createQuery(queryString);
	}

	public Serializable create(Object object) throws QuaveVex {
		checkClass(object);
		Serializable serializable = null;
		try {

			Session sessionObj = getSession();
			Transaction transaction = sessionObj.beginTransaction();
			// save returns the identifier that Hibernate assigns, and create passes it back to the
			// caller.
			serializable = sessionObj.save(object);
			transaction.commit();

			return serializable;

		} catch (Exception e) {
			throw new QuaveVex("Exception at the time of persisting the object =  "
					+ object, e);
		}
	}
	
	public void createChild(Object object) throws QuaveVex {
		checkClass(object);
		try {

			Session sessionObj = getSession();
			
			Transaction transaction = sessionObj.beginTransaction();
			// persist returns nothing, so unlike create this method gives the caller no
			// identifier.
			sessionObj.persist(object);
			transaction.commit();
			

		} catch (Exception e) {
			throw new QuaveVex("Exception at the time of persisting the object =  "
					+ object, e);
		}
	}

	public Object get(Class entityClass, Serializable id) throws QuaveVex {
		try {

			return getSession().get(entityClass, id);
		} catch (Exception e) {
			throw new QuaveVex(" Exception at the time of fetching the object", e);
		}
		

	}

	/**
	 * Returns the same instance that was passed in, and rolls back the transaction before wrapping
	 * any failure.
	 */
	public Object saveOrUpdate(Object object) throws QuaveVex {
		checkClass(object);
		Session sessionObj = getSession();
		try {
			sessionObj.beginTransaction();
			sessionObj.saveOrUpdate(object);
			sessionObj.getTransaction().commit();
		} catch (Exception e) {
			sessionObj.getTransaction().rollback();
			throw new QuaveVex("Exception at the time of persisting the object =  "
					+ object, e);
		}
		return object;

	}

	public void delete(Object obj) throws QuaveVex {
		Session sessionObj = getSession();
		try{
			sessionObj.beginTransaction();
			// merge copies the object's state onto an instance held by this session, so an object
			// loaded in another session can still be deleted.
			sessionObj.delete(sessionObj.merge(obj));
			sessionObj.getTransaction().commit();
		}catch(Exception e){
			sessionObj.getTransaction().rollback();
			throw new QuaveVex("Exception at the time of deleting the object = " + obj, e);
		}

	}

	public void update(Object object) throws QuaveVex {
		checkClass(object);
		Session sessionObj = getSession();
		try {
			sessionObj.beginTransaction();
		    sessionObj.update(object);
		    sessionObj.getTransaction().commit();
		    sessionObj.close();
		} catch (Exception e) {
			sessionObj.getTransaction().rollback();
			throw new QuaveVex("Exception at the time of updating the object" + object, e);
		}
	}
	
	

	public Criteria createCriteria(Class entityClass){
		return getSession().createCriteria(entityClass);
	}

	/**
	 * Rejects only null. The one-argument QuaveVex constructor treats this text as an error code,
	 * so the message becomes whatever the properties lookup finds, or an empty string if the key
	 * is missing.
	 */
	private void checkClass(Object object) throws QuaveVex {
		if (object == null) {
			throw new QuaveVex("Error at the time of checking the Class: "
					+ object);
		}
	}

	/**
	 * Helper method to get transaction.
	 * 
	 * @return Transaction object
	 */
	public Transaction getTransaction() throws HibernateException {
		// The transaction belongs to a newly opened session, not to a session used by any other
		// method here.
		return getSession().getTransaction();
	}
}
