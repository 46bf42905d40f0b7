CREATE TABLE xsod_calling (
	id INTEGER PRIMARY KEY
);
CREATE TABLE xsod_category (
	id INTEGER PRIMARY KEY,
	set_id INTEGER,
	code VARCHAR,
	parent_code VARCHAR,
	priority INTEGER
);
CREATE TABLE xsod_merchandise (
	code VARCHAR PRIMARY KEY
);
CREATE TABLE xsod_order (
	id INTEGER PRIMARY KEY,
	session_id INTEGER,
	status SMALLINT,
	order_date_time TIMESTAMP
);
CREATE TABLE xsod_sales (
	id INTEGER PRIMARY KEY,
	session_id INTEGER,
	status SMALLINT,
	order_date_time TIMESTAMP
);
CREATE TABLE xsod_sales_detail (
	id INTEGER PRIMARY KEY,
	session_id INTEGER,
	status SMALLINT,
	order_date_time TIMESTAMP
);
CREATE TABLE xsod_order_session (
	id INTEGER PRIMARY KEY,
	table_number VARCHAR,
	start_date_time TIMESTAMP,
	end_date_time TIMESTAMP
)
