CREATE TABLE wbs1_shop (
	id BIGINT PRIMARY KEY,
	area VARCHAR,
	business_type VARCHAR,
	priority INTEGER
);
CREATE TABLE wbs1_recruitment (
	id BIGINT PRIMARY KEY,
	person_id BIGINT,
	shop_id BIGINT,
	occupation VARCHAR
);
CREATE TABLE wbs1_point_header (
	person_id BIGINT PRIMARY KEY
);
CREATE TABLE wbs1_point_ticket (
	token VARCHAR PRIMARY KEY
);
CREATE TABLE wbs1_question (
	id BIGINT PRIMARY KEY,
	set_id BIGINT,
	number_ INTEGER,
	display_order INTEGER
);
CREATE TABLE wbs1_skill (
	id INTEGER PRIMARY KEY,
	person_id INTEGER
);
CREATE TABLE wbs1_terms_agreement (
	id BIGINT PRIMARY KEY,
	person_id BIGINT,
	terms_id BIGINT,
	agreement_datetime TIMESTAMP
)
