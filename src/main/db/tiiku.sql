-- The question database shipped as assets/tiiku.db.zip (made by the build with sqlite3, see pom.xml).
-- Books (subcategories), paper categories, partitions (chapters or papers), questions, and the
-- tables TiikuManager writes: errors, marks, notes and the study log.
-- Sub-question category: 0 single, 1 multiple, 2 comprehensive, 3 judge (TIIKU_CATEGORY order).
-- Choices are separated by '|'; keys are 0-based choice indexes separated by ',' (comprehensive: the key text).
CREATE TABLE subcategory (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE paper_category (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE partition (id INTEGER PRIMARY KEY, subcategory_id INTEGER NOT NULL, paper_category_id INTEGER NOT NULL,
  name TEXT NOT NULL, year INTEGER NOT NULL);
CREATE TABLE main_question (id INTEGER PRIMARY KEY, partition_id INTEGER NOT NULL, question TEXT NOT NULL);
CREATE TABLE sub_question (id INTEGER PRIMARY KEY, main_id INTEGER NOT NULL, category INTEGER NOT NULL,
  question TEXT NOT NULL, choices TEXT NOT NULL, keys TEXT NOT NULL, expert_tip TEXT NOT NULL);
CREATE TABLE video (id INTEGER PRIMARY KEY, subcategory_id INTEGER NOT NULL, year INTEGER NOT NULL, category TEXT NOT NULL,
  cc_id TEXT NOT NULL, name TEXT NOT NULL, lecture TEXT NOT NULL, length INTEGER NOT NULL);
CREATE TABLE lecture (id INTEGER PRIMARY KEY, subcategory_id INTEGER NOT NULL, year INTEGER NOT NULL,
  name TEXT NOT NULL, file_path TEXT NOT NULL);
CREATE TABLE error_tiiku (sub_question_id INTEGER PRIMARY KEY, subcategory_id INTEGER, partition_id INTEGER,
  main_id INTEGER, selection TEXT, time INTEGER);
CREATE TABLE mark_tiiku (main_id INTEGER PRIMARY KEY, subcategory_id INTEGER, partition_id INTEGER, time INTEGER);
CREATE TABLE note_tiiku (main_id INTEGER PRIMARY KEY, subcategory_id INTEGER, partition_id INTEGER, note TEXT, time INTEGER);
CREATE TABLE log_tiiku (id INTEGER PRIMARY KEY AUTOINCREMENT, subcategory_id INTEGER, partition_id INTEGER,
  main_id INTEGER, time INTEGER, cost INTEGER);

INSERT INTO subcategory VALUES (1, 'Accounting Basics'), (2, 'Financial Law');
INSERT INTO paper_category VALUES (1, 'Chapter practice'), (2, 'Past papers');
INSERT INTO partition VALUES
  (1, 1, 1, 'Chapter 1 Accounting elements', 2014),
  (2, 1, 1, 'Chapter 2 Double entry', 2014),
  (3, 1, 2, '2013 exam paper', 2013),
  (4, 2, 1, 'Chapter 1 Accounting law', 2014),
  (5, 2, 2, '2013 law paper', 2013);
INSERT INTO main_question VALUES
  (1, 1, 'Which of these is an asset?'),
  (2, 1, 'Assets always equal liabilities plus owner''s equity.'),
  (3, 1, 'Which of these are liabilities?'),
  (4, 1, 'Read the balance sheet and answer the questions below. <img src="balance_sheet.png" />'),
  (5, 2, 'A debit entry increases which account?'),
  (6, 2, 'Every entry has a debit and a credit of equal amount.'),
  (7, 3, 'Which document starts the recording of a transaction?'),
  (8, 4, 'Who enacts the Accounting Law?'),
  (9, 4, 'An accountant may keep two sets of books.'),
  (10, 5, 'Which of these are original vouchers?');
INSERT INTO sub_question VALUES
  (1, 1, 0, '', 'Cash|Loan payable|Revenue|Expense', '0', 'Cash is a resource the firm controls.'),
  (2, 2, 3, '', 'True|False', '0', 'This is the accounting equation.'),
  (3, 3, 1, '', 'Accounts payable|Inventory|Short-term loan|Cash', '0,2', 'Payables and loans are owed to others.'),
  (4, 4, 2, 'What are the total assets?', '', 'Total assets are 500.', 'Add every asset line.'),
  (5, 4, 2, 'What is the owner''s equity?', '', 'Owner''s equity is 200.', 'Assets less liabilities.'),
  (6, 5, 0, '', 'Asset|Liability|Revenue|Equity', '0', 'Debits increase assets and expenses.'),
  (7, 6, 3, '', 'True|False', '0', 'Debits equal credits.'),
  (8, 7, 0, '', 'Original voucher|Ledger|Trial balance|Report', '0', 'Recording starts from the original voucher.'),
  (9, 8, 0, '', 'The legislature|The tax office|The bank|The firm', '0', 'Laws are enacted by the legislature.'),
  (10, 9, 3, '', 'True|False', '1', 'Only one set of books is allowed.'),
  (11, 10, 1, '', 'Invoice|Receipt|Ledger|Journal', '0,1', 'Invoices and receipts are original vouchers.');
INSERT INTO video VALUES (1, 1, 2014, 'Basics', 'CCVIDEO0001', 'Lesson 1', 'Accounting elements', 1200);
INSERT INTO lecture VALUES (1, 1, 2014, 'Lecture 1 Accounting elements', 'lecture1.htm');
