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

INSERT INTO subcategory VALUES (1, '会计基础'), (2, '财经法规');
INSERT INTO paper_category VALUES (1, '章节练习'), (2, '历年真题');
INSERT INTO partition VALUES
  (1, 1, 1, '第一章 会计要素', 2014),
  (2, 1, 1, '第二章 复式记账', 2014),
  (3, 1, 2, '2013年会计基础真题', 2013),
  (4, 2, 1, '第一章 会计法律制度', 2014),
  (5, 2, 2, '2013年财经法规真题', 2013);
INSERT INTO main_question VALUES
  (1, 1, '下列各项中，属于资产的是（　）。'),
  (2, 1, '资产总额总是等于负债与所有者权益之和。'),
  (3, 1, '下列各项中，属于负债的有（　）。'),
  (4, 1, '阅读下面的资产负债表，回答下列问题。<img src="balance_sheet.png" />'),
  (5, 2, '借方登记表示下列哪类账户的增加？'),
  (6, 2, '每一笔会计分录的借方金额与贷方金额必须相等。'),
  (7, 3, '记录一项经济业务，应从下列哪项开始？'),
  (8, 4, '《中华人民共和国会计法》由（　）制定。'),
  (9, 4, '单位可以在法定会计账簿之外另设一套账簿。'),
  (10, 5, '下列各项中，属于原始凭证的有（　）。');
INSERT INTO sub_question VALUES
  (1, 1, 0, '', '库存现金|短期借款|主营业务收入|管理费用', '0', '库存现金是企业拥有或控制的资源，属于资产。'),
  (2, 2, 3, '', '正确|错误', '0', '这就是会计恒等式：资产＝负债＋所有者权益。'),
  (3, 3, 1, '', '应付账款|库存商品|短期借款|库存现金', '0,2', '应付账款和短期借款是欠他人的款项，属于负债。'),
  (4, 4, 2, '资产总额是多少？', '', '资产总额为500。', '把各项资产逐行相加。'),
  (5, 4, 2, '所有者权益是多少？', '', '所有者权益为200。', '用资产减去负债。'),
  (6, 5, 0, '', '资产|负债|收入|所有者权益', '0', '借方登记资产和费用的增加。'),
  (7, 6, 3, '', '正确|错误', '0', '有借必有贷，借贷必相等。'),
  (8, 7, 0, '', '原始凭证|会计账簿|试算平衡表|财务报表', '0', '经济业务的记录从取得或填制原始凭证开始。'),
  (9, 8, 0, '', '全国人民代表大会常务委员会|税务机关|银行|企业', '0', '法律由全国人民代表大会及其常务委员会制定。'),
  (10, 9, 3, '', '正确|错误', '1', '单位只能设一套账簿，不得私设会计账簿。'),
  (11, 10, 1, '', '发票|收据|总分类账|日记账', '0,1', '发票和收据都是原始凭证。');
INSERT INTO video VALUES (1, 1, 2014, '基础班', 'CCVIDEO0001', '第1讲', '会计要素', 1200);
INSERT INTO lecture VALUES (1, 1, 2014, '第1讲 会计要素', 'lecture1.htm');
