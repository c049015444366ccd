package com.garvador.app.Tiiku.TiikuLibrary;

import java.util.ArrayList;

/**
 * The question bank's data: a main question (TiikuData) with its stem and sub-questions.
 */
public class Classes {

	public enum TIIKU_CATEGORY {
		TIIKU_SINGLE_CHOICE,
		TIIKU_MULT_CHOICE,
		TIIKU_COMPREHENSIVE_CHOICE,
		TIIKU_JUDGE_CHOICE
	}

	public static class QuestionData {
		// The stem; images are written as <img src="name" /> and read from assets/images.
		public String question;
	}

	public static class SubQuestionData {
		public int subQuestionId;
		public TIIKU_CATEGORY tiikuCategory;
		public String subQuestion;
		public ArrayList<String> choiceArrayList = new ArrayList<String>();
		// The key of a single or judge question, 0-based.
		public int key;
		// The keys of a multiple-choice question, 0-based and ascending.
		public ArrayList<Integer> keysArrayList = new ArrayList<Integer>();
		// The key text of a comprehensive question.
		public String keys;
		public String expertTip;
	}

	public static class TiikuData {
		public int subCategoryId;
		public int partitionId;
		public int mainQuestionId;
		public QuestionData questionData = new QuestionData();
		public ArrayList<SubQuestionData> subQuestionDatas = new ArrayList<SubQuestionData>();
	}
}
