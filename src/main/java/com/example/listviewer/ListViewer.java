/*
 * A vertical list widget: a title button, a separator line, an add button and a container that
 * gets one inflated row per item. Rows are built by setDatas or addData, and each row's info
 * button and icon button are also kept in infoButtons and iconButtons, which deleteData and
 * deleteAllDatas trim together with the container so list positions match child positions. Clicks
 * go to listener fields that start as do-nothing objects and can be replaced. Colors and the
 * hideIcon flag are read only when a row is built or edited, so they must be set before the rows
 * they should affect; setSelect and setHideIcon then change existing rows by position.
 */
package com.example.listviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * リストを表示するViewです。
 */
public class ListViewer extends LinearLayout {
	/**
	 * Kept for inflating rows later; every constructor assigns it before initWidget, which
	 * inflates with it.
	 */
	private Context context;

	private LinearLayout linearLayout_tiiku_list;
	private Button title;
	private TextView separator;
	private ImageButton imageButtonAdd;

	private ArrayList<String> tiikuArrayList;

	/**
	 * 選択されたときのリスナ
	 */
	private OnTiikuSelectListener onTiikuSelectListener = new OnTiikuSelectListener() {
		// Defaults do nothing, so click handlers can call each listener field without a check
		// unless a setter is given null.
		@Override
		public void onTiikuSelect(int category_index, int tiiku_index) {
		}
	};
	/**
	 * 追加が押されたときのリスナ
	 */
	private OnClickAddListener onClickAddListener = new OnClickAddListener() {

		@Override
		public void onClickAdd() {
		}
	};
	/**
	 * アイコンが押されたときのリスナ
	 */
	private OnClickIconListener onClickIconListener = new OnClickIconListener() {

		@Override
		public void onClickIcon(int index) {
		}
	};
	/**
	 * INFOが押されたときのリスナ
	 */
	private OnClickInfoListener onClickInfoListener = new OnClickInfoListener() {

		@Override
		public void onClickInfo(int index) {
		}
	};
	/**
	 * タイトルが押されたときのリスナ
	 */
	private OnClickTitleButtonListener onClickTitleButtonListener = new OnClickTitleButtonListener() {

		@Override
		public void onClickTitleButton() {
		}
	};

	/**
	 * Each list holds one entry per row in container order; click handlers search them by identity
	 * to find a row's current position, so every row added or removed must update both.
	 */
	private ArrayList<Button> infoButtons = new ArrayList<>();
	private ArrayList<ImageButton> iconButtons = new ArrayList<>();

	/**
	 * Read when a row is built or edited; changing it does not touch rows already shown.
	 */
	private boolean hideIcon = false; /* アイコンを消すか */
	/**
	 * Child position of the row last colored by setSelect, or -1 before the first call;
	 * resetSelect leaves it set.
	 */
	private int select = -1; /* 選択されたアイテムのindex */
	/**
	 * -1 means setHideIcon has not hidden any row's icon.
	 */
	private int hideIconIndex = -1; /* 消しているアイコンのindex */
	/**
	 * Row click handlers read this at click time, so every row reports the value from the latest
	 * setDatas(int, ...).
	 */
	private int category_index = -1; /* 選択されたカテゴリーindex */
	/**
	 * Until setTextColor sets this, rows keep the text colors of the row layout; resetSelect uses
	 * mainTextColor either way.
	 */
	private boolean isSetTextColor = false; /* 文字色設定したか */
	private int mainTextColor = Color.WHITE; /* 文字色 */
	private int secondTextColor = Color.WHITE; /* 文字色 */
	private int selectTextColor = Color.BLACK; /* 選ばれた文字色 */

	public ListViewer(Context context) {
		super(context);
		this.context = context;
		initWidget();
		initWidgetListener();
	}

	public ListViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWidget();
		initWidgetListener();
	}

	@SuppressLint("NewApi")
	public ListViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initWidget();
		initWidgetListener();
	}

	private void initWidget() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Inflated with a null root, so the params above decide how the layout sits in this view.
		View view = View.inflate(context, R.layout.layout_list, null);

		linearLayout_tiiku_list = (LinearLayout) view
				.findViewById(R.id.tiiku_list_linearlayout);
		title = (Button) view.findViewById(R.id.tiiku_list_button_title);
		separator = (TextView) view
				.findViewById(R.id.tiiku_list_textView_separator);
		imageButtonAdd = (ImageButton) view
				.findViewById(R.id.listviewer_imageButton_add);

		addView(view, params);
	}

	private void initWidgetListener() {
		setTitleButtonListener(title);
		setImageButtonAddListener(imageButtonAdd);
	}

	/**
	 * The listener reads onClickTitleButtonListener on each click, so one set after construction
	 * still takes effect.
	 */
	private void setTitleButtonListener(Button button) {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickTitleButtonListener.onClickTitleButton();
			}
		};
		button.setOnClickListener(listener);
	}

	/**
	 * Same as the title: the add listener field is read at click time.
	 */
	private void setImageButtonAddListener(ImageButton button) {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickAddListener.onClickAdd();
			}
		};
		button.setOnClickListener(listener);
	}

	/**
	 * リストの一覧を追加します。
	 *
	 * @param category_index
	 *            カテゴリIndex
	 * @param category_info
	 *            カテゴリ情報
	 * @param dataArrayList
	 *            データ
	 * @param subInfoArrayList
	 *            サブ情報
	 */
	public void setDatas(int category_index, String category_info,
			ArrayList<String> dataArrayList, ArrayList<String> subInfoArrayList) {
		// Stored before the rows are built; their click handlers report it to onTiikuSelect.
		this.category_index = category_index;
		title.setText(category_info);
		// Rows are appended after any already present; call deleteAllDatas first to replace the
		// list.
		setDatas(dataArrayList, subInfoArrayList);
	}

	/**
	 * リストを追加します。
	 *
	 * @param mainData
	 *            大データ
	 * @param index
	 *            インデックス
	 */
	public void addData(String mainData, String secondData, int index) {
		// Appends one row at the end whatever index is; index is only the value handed to
		// onTiikuSelect when this row is clicked. This overload leaves the icon ImageView as the
		// row layout defines it.
		LinearLayout.LayoutParams params_tiiku_one = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View tiiku_one = View.inflate(context, R.layout.layout_one, null);
		ImageButton tiiku_Imagebutton = (ImageButton) tiiku_one
				.findViewById(R.id.tiiku_one_ImageButton);
		Button info_button = (Button) tiiku_one
				.findViewById(R.id.tiiku_one_Button);
		TextView textView_name = (TextView) tiiku_one
				.findViewById(R.id.tiiku_one_textView_name);
		TextView textView_subInfo = (TextView) tiiku_one
				.findViewById(R.id.tiiku_one_textView_sub_info);

		if (isSetTextColor) {
			textView_subInfo.setTextColor(secondTextColor);
		}
		// Sub info is parsed as HTML; without it the view is INVISIBLE, so the row keeps the same
		// height.
		if (secondData != null) {
			textView_subInfo.setText(Html.fromHtml(secondData));
			textView_subInfo.setVisibility(View.VISIBLE);
		} else {
			textView_subInfo.setVisibility(View.INVISIBLE);
		}

		tiiku_Imagebutton.setFocusable(false);
		// GONE removes the icon button and its separator from the row's layout, not just from
		// sight.
		if (hideIcon) {
			tiiku_Imagebutton.setVisibility(View.GONE);
			tiiku_one.findViewById(R.id.textView_vertical_separator)
					.setVisibility(View.GONE);
		}
		info_button.setFocusable(false);

		textView_name.setText(mainData);
		if (isSetTextColor) {
			textView_name.setTextColor(mainTextColor);
		}

		// The handlers capture index now, while the category index is read later at click time.
		setImageButtonListener(tiiku_Imagebutton, category_index, index);
		setButtonListener(info_button, category_index, index);

		// Appended in the same order as the container so a button's list position equals its row's
		// child position.
		infoButtons.add(info_button);
		iconButtons.add(tiiku_Imagebutton);

		linearLayout_tiiku_list.addView(tiiku_one, params_tiiku_one);
	}

	/**
	 * リストを追加します。
	 *
	 * @param iconRes
	 *            アイコン画像
	 * @param mainData
	 *            大データ
	 * @param index
	 *            インデックス
	 */
	public void addData(int iconRes, String mainData, String secondData,
			int index) {
		// Same as the other addData, except the icon ImageView shows iconRes.
		LinearLayout.LayoutParams params_tiiku_one = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View tiiku_one = View.inflate(context, R.layout.layout_one, null);
		ImageButton tiiku_Imagebutton = (ImageButton) tiiku_one
				.findViewById(R.id.tiiku_one_ImageButton);
		Button info_button = (Button) tiiku_one
				.findViewById(R.id.tiiku_one_Button);
		TextView textView_name = (TextView) tiiku_one
				.findViewById(R.id.tiiku_one_textView_name);
		TextView textView_subInfo = (TextView) tiiku_one
				.findViewById(R.id.tiiku_one_textView_sub_info);
		ImageView imageView_icon = (ImageView) tiiku_one
				.findViewById(R.id.imageView_icon);

		imageView_icon.setImageResource(iconRes);
		imageView_icon.setVisibility(View.VISIBLE);

		if (isSetTextColor) {
			textView_subInfo.setTextColor(secondTextColor);
		}
		if (secondData != null) {
			textView_subInfo.setText(Html.fromHtml(secondData));
			textView_subInfo.setVisibility(View.VISIBLE);
		} else {
			textView_subInfo.setVisibility(View.INVISIBLE);
		}

		tiiku_Imagebutton.setFocusable(false);
		if (hideIcon) {
			tiiku_Imagebutton.setVisibility(View.GONE);
			tiiku_one.findViewById(R.id.textView_vertical_separator)
					.setVisibility(View.GONE);
		}
		info_button.setFocusable(false);

		textView_name.setText(mainData);
		if (isSetTextColor) {
			textView_name.setTextColor(mainTextColor);
		}

		setImageButtonListener(tiiku_Imagebutton, category_index, index);
		setButtonListener(info_button, category_index, index);

		infoButtons.add(info_button);
		iconButtons.add(tiiku_Imagebutton);

		linearLayout_tiiku_list.addView(tiiku_one, params_tiiku_one);
	}

	/**
	 * すでに先にあるデータ項目を変更します。
	 *
	 * @param iconRes
	 *            アイコン
	 * @param mainData
	 *            大データ
	 * @param index
	 *            インデックス
	 */
	public void editData(int iconRes, String mainData, String secondData,
			int index) {
		// getChildAt gives null for a position outside the container, and nothing here checks it,
		// so index must be from 0 to child count minus one. Listeners and the button lists are
		// left as they were.
		View tiiku_one = linearLayout_tiiku_list.getChildAt(index);
		ImageButton tiiku_Imagebutton = (ImageButton) tiiku_one
				.findViewById(R.id.tiiku_one_ImageButton);
		Button info_button = (Button) tiiku_one
				.findViewById(R.id.tiiku_one_Button);
		TextView textView_name = (TextView) tiiku_one
				.findViewById(R.id.tiiku_one_textView_name);
		TextView textView_subInfo = (TextView) tiiku_one
				.findViewById(R.id.tiiku_one_textView_sub_info);
		ImageView imageView_icon = (ImageView) tiiku_one
				.findViewById(R.id.imageView_icon);

		imageView_icon.setImageResource(iconRes);
		imageView_icon.setVisibility(View.VISIBLE);

		if (isSetTextColor) {
			textView_subInfo.setTextColor(secondTextColor);
		}
		if (secondData != null) {
			textView_subInfo.setText(Html.fromHtml(secondData));
			textView_subInfo.setVisibility(View.VISIBLE);
		} else {
			textView_subInfo.setVisibility(View.INVISIBLE);
		}

		tiiku_Imagebutton.setFocusable(false);

		// Only hides; editing while hideIcon is false does not bring back an icon hidden earlier.
		if (hideIcon) {
			tiiku_Imagebutton.setVisibility(View.GONE);
			tiiku_one.findViewById(R.id.textView_vertical_separator)
					.setVisibility(View.GONE);
		}

		info_button.setFocusable(false);

		textView_name.setText(mainData);
		if (isSetTextColor) {
			textView_name.setTextColor(mainTextColor);
		}
	}

	/**
	 * タイトル設定します。タイトルのVisibilityがGONEで非表示です。
	 *
	 * @param titleString
	 *            タイトル文字列
	 */
	public void setTitle(String titleString) {
		title.setText(titleString);
	}

	/**
	 * タイトル設定します。タイトルのVisibilityがGONEで非表示です。
	 *
	 * @param titleRes
	 *            タイトル文字リソース参照
	 */
	public void setTitle(int titleRes) {
		title.setText(titleRes);
	}

	/**
	 * タイトルの色を設定します。タイトルと区切り線の色を同時に設定します。
	 *
	 * @param res
	 *            色リソース参照
	 */
	@SuppressWarnings("deprecation")
	public void setTitleColor(int res) {
		// res is a color resource id; the same color goes on the title text and the separator
		// background.
		title.setTextColor(context.getResources().getColor(res));
		separator.setBackgroundColor(context.getResources().getColor(res));
	}

	/**
	 * リスト項目を追加します。
	 *
	 * @param dataArrayList
	 *            要素リスト
	 * @param subInfoArrayList
	 *            サブ情報
	 */
	private void setDatas(ArrayList<String> dataArrayList,
			ArrayList<String> subInfoArrayList) {
		LinearLayout.LayoutParams params_tiiku_one = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// dataArrayList must not be null; a non-null subInfoArrayList needs at least as many
		// elements, since get(i) is called for each i: with 3 names and 2 sub infos, get(2) throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < dataArrayList.size(); i++) {
			View tiiku_one = View.inflate(context, R.layout.layout_one, null);
			ImageButton tiiku_Imagebutton = (ImageButton) tiiku_one
					.findViewById(R.id.tiiku_one_ImageButton);
			Button info_button = (Button) tiiku_one
					.findViewById(R.id.tiiku_one_Button);
			TextView textView_name = (TextView) tiiku_one
					.findViewById(R.id.tiiku_one_textView_name);
			TextView textView_subInfo = (TextView) tiiku_one
					.findViewById(R.id.tiiku_one_textView_sub_info);

			if (isSetTextColor) {
				textView_subInfo.setTextColor(secondTextColor);
			}
			if (subInfoArrayList != null) {
				textView_subInfo.setText(Html.fromHtml(subInfoArrayList.get(i)));
				textView_subInfo.setVisibility(View.VISIBLE);
			} else {
				textView_subInfo.setVisibility(View.INVISIBLE);
			}

			tiiku_Imagebutton.setFocusable(false);

			if (hideIcon) {
				tiiku_Imagebutton.setVisibility(View.GONE);
				tiiku_one.findViewById(R.id.textView_vertical_separator)
						.setVisibility(View.GONE);
			}

			info_button.setFocusable(false);

			textView_name.setText(dataArrayList.get(i));
			if (isSetTextColor) {
				// Rows built here color the name with mainTextColor, as addData and editData
				// do.
				textView_name.setTextColor(mainTextColor);
			}

			// i counts from 0 in each call: if 2 rows exist and 3 are added here, those rows
			// report 0, 1, 2 to onTiikuSelect while sitting at positions 2, 3, 4.
			setImageButtonListener(tiiku_Imagebutton, category_index, i);
			setButtonListener(info_button, category_index, i);

			infoButtons.add(info_button);
			iconButtons.add(tiiku_Imagebutton);

			linearLayout_tiiku_list.addView(tiiku_one, params_tiiku_one);
		}
	}

	// アイコンをクリックした時の動作
	private void setImageButtonListener(ImageButton button,
			final int category, final int tiiku_index) {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finds the row's current position, not its build index: after deleteData(0) on
				// three rows, the last row's icon gives onClickIcon(1) but still its captured
				// tiiku_index to onTiikuSelect.
				for (int i = 0; i < iconButtons.size(); i++) {
					if (iconButtons.get(i).equals(v)) {
						onClickIconListener.onClickIcon(i);
						break;
					}
				}
				// Called after the icon listener, with the category index from the latest
				// setDatas(int, ...) and the index fixed when the row was built.
				onTiikuSelectListener.onTiikuSelect(category_index, tiiku_index);
			}
		};
		button.setOnClickListener(listener);
	}

	// INFOをクリックした時の動作
	private void setButtonListener(Button button, final int category,
			final int tiiku_index) {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same search as the icon handler, over infoButtons.
				for (int i = 0; i < infoButtons.size(); i++) {
					if (infoButtons.get(i).equals(v)) {
						onClickInfoListener.onClickInfo(i);
						break;
					}
				}
				onTiikuSelectListener.onTiikuSelect(category_index, tiiku_index);
			}
		};
		button.setOnClickListener(listener);
	}

	public void setTiikuSelectListener(OnTiikuSelectListener listener) {
		onTiikuSelectListener = listener;
	}

	/**
	 * 選択されたセルのカテゴリーindexとアイテムindexを返すインターフェース
	 */
	public interface OnTiikuSelectListener {
		/**
		 * category_index comes from the latest setDatas(int, ...); tiiku_index is the index the
		 * row was built with, not its current position.
		 */
		public void onTiikuSelect(int category_index, int tiiku_index);
	}

	/**
	 * リストを編集します。
	 *
	 * @param index
	 *            編集する箇所のインデックス
	 * @param mainData
	 *            リスト文字列
	 */
	public void editData(int index, String mainData, String sebData) {
		// Unlike the other editData, sebData is set as plain text, not HTML, and colors and
		// visibility are not touched, so sub info made INVISIBLE for a null value stays hidden.
		View tiiku_one = linearLayout_tiiku_list.getChildAt(index);
		TextView textView_tiiku_one = (TextView) tiiku_one
				.findViewById(R.id.tiiku_one_textView_name);
		TextView textView_subInfo = (TextView) tiiku_one
				.findViewById(R.id.tiiku_one_textView_sub_info);

		textView_tiiku_one.setText(mainData);
		textView_subInfo.setText(sebData);
	}

	/**
	 * リストをすべて消します。
	 */
	public void deleteAllDatas() {
		// Clears the container and both button lists together; select and hideIconIndex keep their
		// values.
		linearLayout_tiiku_list.removeAllViews();
		infoButtons.clear();
		iconButtons.clear();
	}

	/**
	 * リストを消します。
	 */
	public void deleteData(int index) {
		// Later rows shift down one position; removing the same index from both lists keeps them
		// aligned: deleting 1 of 4 rows moves old positions 2 and 3 to 1 and 2.
		linearLayout_tiiku_list.removeViewAt(index);
		iconButtons.remove(index);
		infoButtons.remove(index);
	}

	/**
	 * 消して現在の箇所のアイコンを復元します。
	 */
	public void resetHideIcon() {
		// hideIconIndex is cleared after restoring, so the next setHideIcon does not call this
		// again for the same row.
		if (hideIconIndex == -1) {
			return;
		}
		// With no row at that position nothing is restored and hideIconIndex keeps its value.
		View cell = linearLayout_tiiku_list.getChildAt(hideIconIndex);
		if (cell != null) {
			ImageButton ib = (ImageButton) cell
					.findViewById(R.id.tiiku_one_ImageButton);
			TextView tv = (TextView) cell
					.findViewById(R.id.textView_vertical_separator);
			ib.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
			// select and the selected row's text color are left as they are.
			hideIconIndex=-1;
		}
	}

	/**
	 * 選択したセルのアイコンを消します。
	 */
	public void setHideIcon(int index) {
		// Restores the previously hidden row first, so this method hides the icon of at most one
		// row at a time.
		if (hideIconIndex != -1) {
			resetHideIcon();
		}
		// Stored even when no row exists at index, and then resetHideIcon finds nothing to
		// restore.
		hideIconIndex = index;
		View cell = linearLayout_tiiku_list.getChildAt(index);
		if (cell != null) {
			ImageButton ib = (ImageButton) cell
					.findViewById(R.id.tiiku_one_ImageButton);
			TextView tv = (TextView) cell
					.findViewById(R.id.textView_vertical_separator);
			ib.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * セルを選択したのにします。
	 *
	 * @param index
	 *            選択したセルの番号にします
	 */
	public void setSelect(int index) {
		// Brings the previous row back to mainTextColor first: setSelect(2) then setSelect(4)
		// leaves row 2 in mainTextColor and row 4 in selectTextColor.
		if (select != -1) {
			resetSelect();
		}
		select = index;
		View cell = linearLayout_tiiku_list.getChildAt(select);
		if (cell != null) {
			TextView tv = (TextView) cell
					.findViewById(R.id.tiiku_one_textView_name);
			tv.setTextColor(selectTextColor);
		}
	}

	/**
	 * 選択したセルを解除します。
	 */
	public void resetSelect() {
		// Uses mainTextColor even if setTextColor was never called, which is white by default.
		if (select != -1) {
			View cell = linearLayout_tiiku_list.getChildAt(select);
			if (cell != null) {
				TextView tv = (TextView) cell
						.findViewById(R.id.tiiku_one_textView_name);
				tv.setTextColor(mainTextColor);
			}
		}
	}

	/**
	 * リストのテキストの色を設定します。
	 *
	 * @param mainTextColor
	 *            主テキストの色
	 * @param secondTextColor
	 *            副テキストの色
	 */
	public void setTextColor(int mainTextColor, int secondTextColor) {
		// Only rows built or edited afterward use these colors, along with later resetSelect
		// calls.
		this.mainTextColor = mainTextColor;
		this.secondTextColor = secondTextColor;
		isSetTextColor = true;
	}

	/**
	 * 選択されたテキストの色を設定します。
	 *
	 * @param selectTextColor
	 *            選択されたテキストの色
	 */
	public void setSelectTextColor(int selectTextColor) {
		// Applied by the next setSelect; the row already selected keeps its color.
		this.selectTextColor = selectTextColor;
	}

	/**
	 * タイトルを消します。
	 */
	public void hideTitle() {
		// GONE on both removes the title area from the layout; nothing here shows it again.
		title.setVisibility(View.GONE);
		separator.setVisibility(View.GONE);
	}

	/**
	 * 追加ボタンを消します。
	 */
	public void hideAddButton() {
		imageButtonAdd.setVisibility(View.GONE);
	}

	/**
	 * アイコンを隠します。
	 */
	public void hideIcon(boolean hideIcon) {
		// Only rows built or edited afterward are affected; setHideIcon hides the icon of one row
		// regardless of this flag.
		this.hideIcon = hideIcon;
	}

	/**
	 * 追加ボタンが押された時の動作を設定します。
	 *
	 * @param listener
	 *            "新規作成"が押された時の動作をおこなう
	 */
	public void setOnClickAddListener(OnClickAddListener listener) {
		// Handlers call the field without a null check, so null here makes the next add click
		// throw NullPointerException.
		this.onClickAddListener = listener;
	}

	public interface OnClickAddListener {
		public void onClickAdd();
	}

	/**
	 * アイコンが押された時の動作を設定します。
	 *
	 * @param listener
	 *            アイコンが押された時の動作をおこなう
	 */
	public void setOnClickIconListener(OnClickIconListener listener) {
		this.onClickIconListener = listener;
	}

	public interface OnClickIconListener {
		/**
		 * index is the row's current position in the container.
		 */
		public void onClickIcon(int index);
	}

	/**
	 * INFOが押された時の動作を設定します。
	 *
	 * @param listener
	 *            INFOが押された時の動作をおこなう
	 */
	public void setOnClickInfoListener(OnClickInfoListener listener) {
		this.onClickInfoListener = listener;
	}

	public interface OnClickInfoListener {
		/**
		 * index is the row's current position in the container, found the same way as for icons.
		 */
		public void onClickInfo(int index);
	}

	/**
	 * タイトルが押された時の動作を設定します。
	 *
	 * @param listener
	 *            タイトルが押された時の動作をおこなう
	 */
	public void setOnClickTitleButtonListener(
			OnClickTitleButtonListener listener) {
		this.onClickTitleButtonListener = listener;
	}

	public interface OnClickTitleButtonListener {
		public void onClickTitleButton();
	}
}
