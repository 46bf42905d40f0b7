CREATE TABLE frwk_sequence_number (
    sequence_name VARCHAR(64) NOT NULL PRIMARY KEY,
    next_number BIGINT NOT NULL
);
