-- The databases and user of the ITAW service: itaw for runs, itaw_test for the tests.
CREATE DATABASE IF NOT EXISTS itaw;
CREATE DATABASE IF NOT EXISTS itaw_test;
CREATE USER IF NOT EXISTS itaw IDENTIFIED BY 'itaw';
GRANT ALL ON itaw.* TO itaw;
GRANT ALL ON itaw_test.* TO itaw;
