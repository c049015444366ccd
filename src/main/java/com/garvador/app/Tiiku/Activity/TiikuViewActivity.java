/*
 * Shows practice questions one at a time in a three-page ViewFlipper, backed by a three-slot
 * window of TiikuData that TiikuManager fills for the sort mode given in the launch extras: a
 * partition in order, error questions, marked questions, or yesterday's errors. onCreate reads the
 * extras, loads the window and binds the pages. Next and previous requests come from the menu or
 * from a TiikuView page through Interfaces.MenuController; they shift the window and flip the
 * flipper, and the flip animation's end listener re-binds the neighbour pages and shows the new
 * current question. A one-second Timer, started in onResume and cancelled in onPause, drives a
 * Handler that counts per-question and total seconds for the action bar. Wrong answers, marks and
 * notes are written through TiikuManager, reading progress is saved per sort mode and partition in
 * SharedPreferences on pause, and a theme switch restarts the activity with its position carried
 * in the extras.
 */
package com.garvador.app.Tiiku.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.Interfaces;
import com.garvador.app.Tiiku.NavigationPageAnswer;
import com.garvador.app.Tiiku.TiikuLibrary.Classes.TiikuData;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;
import com.garvador.app.Tiiku.Util.Configure;
import com.garvador.app.Tiiku.Widget.TiikuSubQuestionView.OnSubQuestionSelectListener;
import com.garvador.app.Tiiku.Widget.TiikuView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each TiikuView page gets this activity as its menu controller, so the pages call back into
 * setMenu, previous, next and the info-panel methods at the end of the class.
 */
public class TiikuViewActivity extends SherlockActivity implements Interfaces.MenuController
{
    @SuppressLint("ParserError")
    public enum MENU
    {
        MENU_THEME,
        MENU_MARK,
        MENU_NOTE,
        MENU_PREVIOUS,
        MENU_NEXT,
        MENU_ADD_NOTE_CANCLE,
        MENU_ADD_NOTE_COMPLETE,
        /**
         * MENU_COUNT is never added to the menu; its ordinal (8) is the bound above which an item
         * id is not treated as a MENU constant.
         */
        MENU_OK, MENU_COUNT
    }


    /**
     * Extra keys read in onCreate; changeTheme fills the same keys when it restarts this activity,
     * so a new key must be written there and read in the KEY_CHANGE_THEME branch to survive a
     * theme switch.
     */
    final static public String KEY_PARTITION_ID = "KEY_PARTITION_ID";
    final static public String KEY_SUBQUESTION_ID = "KEY_SUBQUESTION_ID";
    final static public String KEY_MAINQUESTION_ID = "KEY_MAINQUESTION_ID";
    final static public String KEY_TIIKU_INDEX = "KEY_TIIKU_INDEX";
    final static public String KEY_SORT_MODE = "KEY_SORT_MODE";
    final static public String KEY_CHANGE_THEME = "KEY_CHANGE_THEME";
    final static public String KEY_SUBCATEGORY = "KEY_SUBCATEGORY";
    final static public String KEY_SUBCATEGORY_ID = "KEY_SUBCATEGORY_ID";
    final static public String KEY_TIME_COST = "KEY_TIME_COST";
    final static public String KEY_TIME_TOTAL = "KEY_TIME_TOTAL";
    final static public String KEY_PARTITION_INDEX = "KEY_PARTITION_INDEX";
    final static public String KEY_SUBTITLE = "KEY_SUBTITLE";
    
    
    /**
     * Ordinals travel as ints in the KEY_SORT_MODE extra and are part of the SharedPreferences
     * keys built in getProgress and saveProgress (for example "partition_progress_0_12" for
     * SORT_BY_TIIKU in partition 12), so reordering the constants changes which saved progress is
     * read back.
     */
    public enum SORT_MODE
    {
        SORT_BY_TIIKU,
        SORT_BY_SUB_CATEGORY,
        SORT_BY_ERROR_TIIKU,
        SORT_BY_MARK_TIIKU,
        SORT_BY_YESTERDAY_ERROR_TIIKU
    };

    private TiikuManager tiikuManager;
    /**
     * Three-slot window of questions. At tiikuIndex 0, slot 0 is the current question and slots 1
     * and 2 are the next two; at any later index, slot 0 is the previous question, slot 1 the
     * current one and slot 2 the next. getNextTiikuData and getPreviousTiikuData shift it; a null
     * slot means there is no question at that position.
     */
    private TiikuData[] tiikuDatas;

    /**
     * Position of the chosen partition in tiikuArrayList and in the navigation list; -1 until it
     * is read from the extras or set by onNavigationListener.
     */
    private int partitionIndex= -1;
    private int partitionId;
    /**
     * Stays -1 on a normal launch; only the theme-change restart supplies a real id, and initData
     * uses that to choose between initTiikuData and initChangeThemeData.
     */
    private int mainQuestionId = -1;
    private int subQuestionId = -1;
    /**
     * True when the current question sits in slot 2 instead of slot 1, which happens after
     * stepping forward onto the last question when nothing could be fetched beyond it. While it is
     * set nextTiiku does nothing, and previousTiiku clears it instead of shifting the window.
     */
    private boolean isLastTiiku = false;
    /**
     * The question currently shown; the menu actions, answer listener, progress saving and
     * per-question time log all act on it.
     */
    private TiikuData tiikuData;
    private String subCategory;
    private SORT_MODE sortMode = SORT_MODE.SORT_BY_TIIKU;
    /**
     * Partition labels; getTiikuPatitionId turns a label back into a partition id, and
     * onNavigationListener indexes it with the selected position.
     */
    private ArrayList<String> tiikuArrayList;
    private int subCategoryId;
    private String subTitle;

    private ViewFlipper viewFlipper;
    /**
     * Ring of pageCount pages: question index i is shown on page i % pageCount, so the previous,
     * current and next questions always occupy three different pages.
     */
    private TiikuView[] tiikuViews;
    final private int pageCount = 3;

    private TextView textViewTiikuInfo;
    private TextView textViewProgressNow;
    private TextView textViewProgressTotal;
    private EditText note_edittext;
    private RelativeLayout relativeLayout;
    
    private TextView textViewTimeCurrent;
    private TextView textViewTimeTotal;
    private AlertDialog alertDialogWeixin;
    private LinearLayout linearLayoutInfo;

    private Animation animationRightIn;
    private AnimationSet animationSetRightOut;
    private AnimationSet animationSetHide;
    private AnimationSet animationSetShow;
    private AlphaAnimation animationHide;
    private AlphaAnimation animationShow;
    private Animation animationRightOut;
    /**
     * Guards timeCurrent and timeTotal, which the Handler increments every second and which the
     * flip listener resets and nextTiiku reads for the time log.
     */
    private Object timeLock = new Object();
    private Timer timer;
    /**
     * Replaced by a new TimerTask in onResume before it is scheduled, since a java.util.TimerTask
     * can be scheduled only once; onPause cancels whichever task is current.
     */
    private TimerTask task = new TimerTask()
    {
        @Override
        public void run()
        {
            // The Timer thread may not touch views, so it only posts an empty Message; handler
            // does the counting and the text updates on the thread it was created on.
            Message message = new Message();
            handler.sendMessage(message);
        }
    };
    private Typeface typeface;
    private ImageView imageView;

    /**
     * Attached to the flipper's in-animation by setViewFlipperListener, so the window has already
     * been shifted by nextTiiku or previousTiiku when onAnimationEnd runs; here the pages next to
     * the new current one are re-bound and the current question's state is loaded.
     */
    private AnimationListener animationListenerIn = new AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // Page holding the previous question. For tiikuIndex 4 it is 3 % 3 = 0; for tiikuIndex
            // 0, Java's remainder gives -1 % 3 = -1, which selects the first branch.
            int preTiikuPage = (tiikuIndex - 1) % pageCount;
            // Only reached at tiikuIndex 0, where the current question is slot 0 and the pages
            // were already bound in that layout.
            if (preTiikuPage < 0)
            {
                tiikuData = tiikuDatas[0];
                showTiiku(tiikuData);
                synchronized (timeLock)
                {
                    timeCurrent = 0;
                }
            }
            else
            {
                // Rebinding both neighbour pages is needed because the ring has only three pages:
                // after a step forward, the page for the next question still holds the question
                // from three positions back. Example: moving from index 3 to 4, page (4 + 1) % 3 =
                // 2 still shows question 2 and must receive slot 2.
                if (!isLastTiiku)
                {
                    int nextTiikuPage = (tiikuIndex + 1) % pageCount;
                    tiikuViews[preTiikuPage].setTiiku(tiikuDatas[0]);
                    showTiiku(tiikuDatas[1]);
                    tiikuData = tiikuDatas[1];
                    synchronized (timeLock)
                    {
                        timeCurrent = 0;
                    }
                    tiikuViews[nextTiikuPage].setTiiku(tiikuDatas[2]);

                }
                else
                {
                    // On the last question the window was not shifted, so the current question is
                    // the last non-null slot, searched from slot 2 down to slot 0.
                    synchronized (timeLock)
                    {
                        timeCurrent = 0;
                    }
                    if (tiikuDatas[2] != null)
                    {
                        showTiiku(tiikuDatas[2]);
                        tiikuData = tiikuDatas[2];
                    }
                    else if (tiikuDatas[1] != null)
                    {
                        showTiiku(tiikuDatas[1]);
                        tiikuData = tiikuDatas[1];
                    }
                    else
                    {
                        showTiiku(tiikuDatas[0]);
                        tiikuData = tiikuDatas[0];
                    }
                }
                // Progress is scaled to the 0..10000 range of the action bar progress bar:
                // tiikuIndex 5 of questionCount 20 gives 5 * 10000 / 20 = 2500.
                tiikuViews[tiikuIndex % pageCount].forceSetMenu();
                setSupportProgress(tiikuIndex * 10000 / questionCount);
            }
        }
    };

    /**
     * Zero-based position of the current question within questionCount; also selects the flipper
     * page (tiikuIndex % pageCount) and is stored as progress on pause.
     */
    private int tiikuIndex = 0;
    /**
     * Index at the time the pages were last bound by initTiikuViews; onPause reports tiikuIndex -
     * tiikuIndexBegin as the number of questions moved through.
     */
    private int tiikuIndexBegin  = 0;
    private boolean isThemeLight = true;
    private boolean isMark = false;
    private boolean isHaveNote = false;
    /**
     * Set by setMenu when a page asks for a single text action; onCreateOptionsMenu then shows
     * only that item, labelled with menuString.
     */
    private boolean isShowOk = false;
    private String menuString;
    /**
     * True while the note dialog is open; onCreateOptionsMenu then shows only the cancel and
     * complete note items.
     */
    private boolean addNote = false;
    /**
     * Both counters are in seconds; timeCurrent is reset whenever a new question is shown,
     * timeTotal runs for the whole session and is carried over a theme switch.
     */
    private long timeTotal = 0;
    private long timeCurrent = 0;
    /**
     * Denominator for the progress bar and the "/n" counter; it comes from a different
     * TiikuManager count for each sort mode in initData.
     */
    private int questionCount = 0;
    /**
     * Both dialog buttons dismiss the note dialog after the matching note action; that action also
     * clears addNote so the normal menu returns.
     */
    private android.content.DialogInterface.OnClickListener onClickListenerOK = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            addNoteComplete();
            dialog.dismiss();
        }
    };
    private android.content.DialogInterface.OnClickListener onClickListenerCancle = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            addNoteCancle();
            dialog.dismiss();
        }
    };
    /**
     * Receives answers from every page; only wrong answers are recorded, keyed by the current
     * question's sub-category, partition and main question ids plus the answered sub-question id.
     */
    private OnSubQuestionSelectListener onSubQuestionSelectListener = new OnSubQuestionSelectListener()
    {

        @Override
        public void onSubQuestionSelected(int subQuestionID, int select, boolean isRight)
        {
            if(isRight == false)
            {
                // A single choice is stored as its number in text form, for example select 2
                // becomes "2".
                boolean isSuccess = tiikuManager.errorTiiku(tiikuData.subCategoryId, tiikuData.partitionId, tiikuData.mainQuestionId,
                    subQuestionID, "" + select);
                // The toast appears only when TiikuManager reports that the error entry was saved.
                if (isSuccess)
                {
                    Toast.makeText(
                            TiikuViewActivity.this,
                            R.string.string_tiiku_viewer_toast_save_error_tiiku,
                            500).show();
                }
            }

            
            
        }

        @Override
        public void onSubQuestionSelected(int subQuestionID,
                ArrayList<Integer> selectMap, boolean isRight)
        {
            if(isRight == false)
            {
                boolean isSuccess;
                // Multiple choices are joined with commas and no trailing comma: a selectMap of
                // [0, 2, 3] becomes "0,2,3"; an empty list gives "".
                StringBuffer stringBuffer1 = new StringBuffer();
                for (int i = 0; i < selectMap.size(); i++)
                {

                    stringBuffer1.append(selectMap.get(i));
                    if (i < selectMap.size() - 1)
                    {
                        stringBuffer1.append(",");
                    }

                }
                isSuccess = tiikuManager.errorTiiku(tiikuData.subCategoryId, tiikuData.partitionId, tiikuData.mainQuestionId,
                    subQuestionID, stringBuffer1.toString());
                if (isSuccess)
                {
                    Toast.makeText(
                            TiikuViewActivity.this,
                            R.string.string_tiiku_viewer_toast_save_error_tiiku,
                            500).show();
                }
            }
        }

    };

    /**
     * Switching partitions from the navigation list; a reselection of the current position returns
     * false and changes nothing.
     */
    ActionBar.OnNavigationListener onNavigationListener = new ActionBar.OnNavigationListener()
    {

        @Override
        public boolean onNavigationItemSelected(int itemPosition, long itemId)
        {
            if (itemPosition == partitionIndex)
            {
                return false;
            }
            // Only the in-order mode reloads the window: it starts from the first question of the
            // chosen partition at tiikuIndex 0 and rebinds the pages through initTiikuShow. In
            // other modes only partitionIndex is updated.
            if (sortMode.equals(SORT_MODE.SORT_BY_TIIKU))
            {
                partitionId = tiikuManager.getTiikuPatitionId(tiikuArrayList.get(itemPosition));
                tiikuDatas[0] = tiikuManager.getFirstTiiku(partitionId);
                tiikuDatas[1] = tiikuManager.getNextTiiku(partitionId,
                        tiikuDatas[0].mainQuestionId);
                tiikuDatas[2] = tiikuManager.getNextTiiku(partitionId,
                        tiikuDatas[1].mainQuestionId);
                tiikuData = tiikuDatas[0];
                tiikuIndex = 0;
                Toast.makeText(TiikuViewActivity.this,
                        tiikuArrayList.get(itemPosition),
                        500).show();
                initTiikuShow();
            }
            // Recorded after the reload so the next callback can recognise the same position.
            partitionIndex = itemPosition;
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be chosen before super.onCreate and setContentView, because Android
        // applies an activity theme only to views created after setTheme.
        initTheme();
        if (isThemeLight)
        {
            setTheme(com.slidingmenu.lib.R.style.Theme_Sherlock_Light_DarkActionBar);
            getWindow().setBackgroundDrawableResource(com.decarta.calendar.R.drawable.color_white);
            MobclickAgent.onEvent(this, "THEME", "LIGHT");
        }
        else
        {
            setTheme(com.slidingmenu.lib.R.style.Theme_Sherlock);
            MobclickAgent.onEvent(this, "THEME", "DARK");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tiiku_show_page);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null)
        {
            // The mode arrives as its ordinal; without the extra it defaults to SORT_BY_TIIKU.
            sortMode = SORT_MODE.values()[bundle.getInt(KEY_SORT_MODE,
                    SORT_MODE.SORT_BY_TIIKU.ordinal())];
            boolean isChangeTheme = bundle.getBoolean(KEY_CHANGE_THEME, false);

            // A restart from changeTheme carries the full position and both timers, so this branch
            // restores all of them, including the main and sub-question ids that send initData to
            // initChangeThemeData.
            if (isChangeTheme)
            {
                partitionIndex = bundle.getInt(KEY_PARTITION_INDEX);
                partitionId = bundle.getInt(KEY_PARTITION_ID);
                subCategory = bundle.getString(KEY_SUBCATEGORY);
                // -1 when absent, which makes initData treat the launch as a fresh start.
                mainQuestionId = bundle.getInt(KEY_MAINQUESTION_ID, -1);
                tiikuIndex = bundle.getInt(KEY_TIIKU_INDEX);
                subCategoryId = bundle.getInt(KEY_SUBCATEGORY_ID, 1);
                subQuestionId = bundle.getInt(KEY_SUBQUESTION_ID, -1);
                timeCurrent = bundle.getLong(KEY_TIME_COST, 0);
                timeTotal = bundle.getLong(KEY_TIME_TOTAL, 0);
            }
            else
            {
                // Partition-based modes need the sub-category id (default 1), the partition's list
                // position and id, and the title text.
                if (sortMode == SORT_MODE.SORT_BY_TIIKU
                        || sortMode == SORT_MODE.SORT_BY_ERROR_TIIKU
                        || sortMode == SORT_MODE.SORT_BY_MARK_TIIKU)
                {
                    subCategoryId = bundle.getInt(KEY_SUBCATEGORY_ID, 1);
                    partitionIndex = bundle.getInt(KEY_PARTITION_INDEX);
                    partitionId = bundle.getInt(KEY_PARTITION_ID);
                    subCategory = bundle.getString(KEY_SUBCATEGORY);
                }
                // Yesterday's errors are not tied to a partition, so only the title text and an
                // optional subtitle are read; initWidgetData prefers the subtitle as the action
                // bar title.
                if (sortMode == SORT_MODE.SORT_BY_YESTERDAY_ERROR_TIIKU)
                {
                    subCategory = bundle.getString(KEY_SUBCATEGORY);
                    subTitle = bundle.getString(KEY_SUBTITLE);
                    
                }
            }

        }
        // Order matters: initData fills the window and creates the typeface, initWidget builds the
        // pages and text views that use the typeface, and initWidgetData binds the window to those
        // pages.
        initData();
        initWidget();
        initWidgetData();
        initWidgetListener();
        // The navigation page is shown once: the flag is written false before the page is started,
        // so later launches skip it.
        SharedPreferences setting = getSharedPreferences("shared_pref", MODE_PRIVATE);
        boolean showNavigation = setting.getBoolean("configure_show_navigation",
                true);
        if (showNavigation)
        {
            SharedPreferences.Editor editor = getSharedPreferences("shared_pref", MODE_PRIVATE).edit();
            editor.putBoolean("configure_show_navigation", false);
            editor.commit();
            
            Intent intent = new Intent(this, NavigationPageAnswer.class);
            this.startActivity(intent);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // A cancelled java.util.Timer cannot schedule again, which is why onResume creates a new
        // Timer and TimerTask each time.
        timer.cancel();
        timer.purge();
        task.cancel();
        // The database is closed while paused and reopened in onResume, so TiikuManager calls are
        // expected only between those two points.
        tiikuManager.closeDatabase();
        // Stores the current index and main question id under keys for this mode and partition;
        // getProgress and getProgressMainQuestionId read them on the next launch.
        saveProgress(sortMode, partitionId, tiikuIndex, tiikuData);
        MobclickAgent.onEventEnd(this, "VIEW_TIIKU", subCategory);
        // Session length is reported in ten-second units plus one: 25 seconds gives 25000 / 10000
        // + 1 = 3.
        MobclickAgent.onEvent(this,
                "VIEW_TIIKU_LENGTH",
                ""
                        + ((System.currentTimeMillis() - timeBegin) / 10000L + 1L));
        MobclickAgent.onPause(this);
        MobclickAgent.onEvent(this,
                "VIEW_TIIKU_COUNT",
                "" + (this.tiikuIndex - tiikuIndexBegin));
        // Viewing time in milliseconds is accumulated per sub-category id across sessions: the
        // stored value gets the time since timeBegin, which onResume set.
        SharedPreferences timeSpf = this.getSharedPreferences(
                Configure.configure_shared_pref, MODE_PRIVATE);
        long timeView = timeSpf.getLong(Configure.configure_tiiku_view_
                + subCategoryId, 0);
        timeView += (System.currentTimeMillis() - timeBegin);
        timeSpf.edit().putLong(Configure.configure_tiiku_view_ + subCategoryId, timeView)
                .commit();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Fresh Timer and task on each resume, since onPause cancelled the previous ones.
        timer = new Timer();
        task = new TimerTask()
        {
            @Override
            public void run()
            {
                Message message = new Message();
                handler.sendMessage(message);
            }
        };

        // First tick at once, then one per second; each tick adds one second in handler.
        timer.schedule(task, 0, 1000);
        // Paired with closeDatabase in onPause.
        tiikuManager.openDatabase();
        MobclickAgent.onEventBegin(this, "VIEW_TIIKU", subCategory);
        MobclickAgent.onResume(this);
        // Start of the visible period measured by onPause for the analytics length and the stored
        // viewing time.
        timeBegin = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed()
    {
        // Callers launching this screen for a result always get RESULT_OK on back.
        setResult(RESULT_OK);
        TiikuViewActivity.this.finish();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may update the
     * time text views. Each message from the Timer adds one second to both counters.
     */
    final Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            synchronized (timeLock)
            {
                timeTotal++;
                timeCurrent++;
            }
            // The text views are updated even when the action bar shows the other custom view and
            // they are not on screen.
            textViewTimeCurrent.setText(getTimeString(timeCurrent));
            textViewTimeTotal.setText(getTimeString(timeTotal));
        }

    };

    /**
     * Returns the saved index for this mode and partition, or 0 when none was saved. A saved index
     * at or past the partition's last question restarts from the beginning: with 20 questions, a
     * saved 19 becomes 0 with the "restart from first" toast, while a saved 7 stays 7 with the
     * "resumed" toast.
     */
    private int getProgress(SORT_MODE sortMode, int partitionID)
    {
        SharedPreferences sharedPreferences = this.getSharedPreferences("shared_pref",
                MODE_PRIVATE);
        int i = sharedPreferences.getInt("partition_progress_" + sortMode.ordinal()
                + "_" + partitionID, 0);
        if (i >= tiikuManager.getTiikuQuestionCount(partitionID) - 1)
        {
            i = 0;
            Toast.makeText(this.getApplicationContext(),
                    R.string.string_tiiku_viewer_toast_resume_last_to_first,
                    Toast.LENGTH_LONG).show();
        }
        else if (i != 0)
        {
            Toast.makeText(this.getApplicationContext(),
                    R.string.string_tiiku_viewer_toast_resume_last_yes,
                    Toast.LENGTH_LONG).show();
        }
        return i;
    }

    /**
     * Main question id saved with the index by saveProgress; initTiikuData uses it to reopen the
     * same question when getProgress returned a non-zero index. Defaults to 0 when nothing was
     * saved.
     */
    private int getProgressMainQuestionId(SORT_MODE sortMode, int partitionID)
    {
        SharedPreferences sharedPreferences = this.getSharedPreferences("shared_pref",
                MODE_PRIVATE);
        int i = sharedPreferences.getInt("partition_mainid_" + sortMode.ordinal() + "_"
                + partitionID, 0);

        return i;
    }

    /**
     * Writes the index and the current question's main question id under keys built from the mode
     * ordinal and partition id.
     */
    private void saveProgress(SORT_MODE sortMode, int partitionID, int i,
            TiikuData tiikuData)
    {
        // Yesterday's errors have no partition-based resume, so nothing is saved for that mode.
        if (sortMode == SORT_MODE.SORT_BY_YESTERDAY_ERROR_TIIKU)
        {
            return;
        }
        SharedPreferences sharedPreferences = this.getSharedPreferences("shared_pref",
                MODE_PRIVATE);
        sharedPreferences.edit()
                .putInt("partition_progress_" + sortMode.ordinal() + "_" + partitionID,
                        i)
                .commit();
        sharedPreferences.edit()
                .putInt(
                        "partition_mainid_" + sortMode.ordinal() + "_" + partitionID,
                        tiikuData.mainQuestionId).commit();
    }

    private void initTheme()
    {
        SharedPreferences sharedPreferences = this.getSharedPreferences("shared_pref",
                MODE_PRIVATE);
        isThemeLight = sharedPreferences.getBoolean(
                "configure_theme_light", true);

    }

    /**
     * Creates the TiikuManager, sets questionCount and tiikuIndex for the sort mode and fills the
     * window. If even slot 0 stays empty, a toast is shown and the activity finishes.
     */
    private void initData()
    {
        tiikuManager = new TiikuManager(TiikuViewActivity.this);
        tiikuDatas = new TiikuData[3];
        // -1 means a fresh start: the window is built by initTiikuData from saved progress or the
        // start of the list. Any other value comes from a theme-change restart and the window is
        // rebuilt around that question by initChangeThemeData.
        if (mainQuestionId == -1)
        {
            switch (sortMode)
            {
                case SORT_BY_TIIKU:
                    // In-order mode resumes from the index saved for this partition; a non-zero
                    // value makes initTiikuData place the saved question in slot 1.
                    questionCount = tiikuManager.getTiikuQuestionCount(partitionId);
                    tiikuIndex = getProgress(sortMode, partitionId);
                    break;
                // The partition list comes from the error id map for this sub-category, and the
                // partition id is looked up from the list entry at partitionIndex.
                case SORT_BY_ERROR_TIIKU:
                    tiikuArrayList = tiikuManager.getTiikuInfos(tiikuManager
                            .getErrorTiikuIdsMap().get(subCategoryId));
                    partitionId = tiikuManager.getTiikuPatitionId(tiikuArrayList
                            .get(partitionIndex));
                    // The counter spans the whole sub-category: the total is its error count and
                    // the start index is the number of errors counted before this partition, so a
                    // non-zero value also selects the slot-1 layout in initTiikuData.
                    questionCount = tiikuManager.getErrorTiikuCount(subCategoryId);
                    tiikuIndex = tiikuManager
                            .getErrorTiikuPreCount(subCategoryId, partitionId);
                    break;
                case SORT_BY_MARK_TIIKU:
                    tiikuArrayList = tiikuManager.getTiikuInfos(tiikuManager
                            .getMarkTiikuIdsMap().get(subCategoryId));
                    partitionId = tiikuManager.getTiikuPatitionId(tiikuArrayList
                            .get(partitionIndex));
                    // The total uses getMarkTiikuQuestionCount for the partition while the start
                    // index uses getMarkTiikuPreCount for the sub-category and partition.
                    questionCount = tiikuManager.getMarkTiikuQuestionCount(partitionId);
                    tiikuIndex = tiikuManager
                            .getMarkTiikuPreCount(subCategoryId, partitionId);
                    break;
                // Yesterday's errors always start at the first question, with an empty partition
                // list.
                case SORT_BY_YESTERDAY_ERROR_TIIKU:
                    questionCount = tiikuManager.getYesterdayTiikuCount();
                    tiikuArrayList = new ArrayList<String>();
                    tiikuIndex = 0;
                    break;
            }
            initTiikuData(sortMode);
        }
        else
        {
            switch (sortMode)
            {
                case SORT_BY_TIIKU:
                    tiikuArrayList = tiikuManager.getTiikuInfos(subCategory);
                    questionCount = tiikuManager.getTiikuQuestionCount(partitionId);
                    break;
                case SORT_BY_ERROR_TIIKU:
                    tiikuArrayList = tiikuManager.getTiikuInfos(tiikuManager
                            .getErrorTiikuIdsMap().get(subCategoryId));
                    questionCount = tiikuManager.getErrorTiikuCount(subCategoryId);
                    break;
                case SORT_BY_MARK_TIIKU:
                    tiikuArrayList = tiikuManager.getTiikuInfos(tiikuManager
                            .getMarkTiikuIdsMap().get(subCategoryId));
                    questionCount = tiikuManager.getMarkTiikuQuestionCount(partitionId);
                    break;
                case SORT_BY_YESTERDAY_ERROR_TIIKU:
                    tiikuArrayList = new ArrayList<String>();
                    questionCount = tiikuManager.getYesterdayTiikuCount();
                    break;
            }
            initChangeThemeData(sortMode);
        }
        initAnimation();
        // A missing first slot means there was nothing to show. The typeface is only created when
        // a question was found, which is why initWidget checks it for null.
        if (tiikuDatas[0] == null)
        {
            Toast.makeText(this.getApplicationContext(),
                    R.string.string_tiiku_viewer_tiiku_open_fail, Toast.LENGTH_LONG)
                    .show();
            this.finish();
        }
        else
        {
            typeface = Typeface.createFromAsset(this.getAssets(),
                    "Font/Roboto-Light.ttf");
            timer = new Timer();
        }
    }

    /**
     * Fills the window for a fresh start. At tiikuIndex 0 it fetches the first question of the
     * mode and the two after it, stopping at the first null. At a later index it fetches the
     * current question into slot 1 with its previous question in slot 0 and its next question in
     * slot 2.
     */
    private void initTiikuData(SORT_MODE sort_mode)
    {
        int mainQuestionId;
        switch (sort_mode)
        {
            case SORT_BY_TIIKU:
                if (tiikuIndex == 0)
                {
                    tiikuDatas[0] = tiikuManager.getFirstTiiku(partitionId);
                    tiikuData = tiikuDatas[0];
                    if (tiikuDatas[0] != null)
                    {
                        tiikuDatas[1] = tiikuManager.getNextTiiku(partitionId,
                                tiikuDatas[0].mainQuestionId);
                        if (tiikuDatas[1] != null)
                        {
                            tiikuDatas[2] = tiikuManager.getNextTiiku(partitionId,
                                    tiikuDatas[1].mainQuestionId);
                        }
                    }
                }
                else
                {
                    // The saved main question id, not the index, locates the question, so the
                    // counter and the question stay in step only while the partition's contents
                    // are unchanged.
                    mainQuestionId = getProgressMainQuestionId(sortMode, partitionId);
                    tiikuDatas[1] = tiikuManager.getTiiku(partitionId, mainQuestionId);
                    tiikuDatas[0] = tiikuManager.getPreviousTiiku(partitionId,
                            mainQuestionId);
                    tiikuDatas[2] = tiikuManager.getNextTiiku(partitionId, mainQuestionId);
                    tiikuData = tiikuDatas[1];
                }
                return;
            // Error and yesterday lists step by the first sub-question id of each question, while
            // the in-order and marked lists step by main question id.
            case SORT_BY_ERROR_TIIKU:
                if (tiikuIndex == 0)
                {
                    tiikuDatas[0] = tiikuManager.getErrorTiiku(subCategoryId, partitionId);
                    tiikuData = tiikuDatas[0];
                    if (tiikuDatas[0] != null)
                    {
                        tiikuDatas[1] = tiikuManager.getNextErrorTiiku(subCategoryId,
                                tiikuDatas[0].subQuestionDatas.get(0).subQuestionId);
                        if (tiikuDatas[1] != null)
                        {

                            tiikuDatas[2] = tiikuManager
                                    .getNextErrorTiiku(
                                            subCategoryId,
                                            tiikuDatas[1].subQuestionDatas.get(0).subQuestionId);
                            if (tiikuDatas[2] == null)
                            {

                            }
                        }
                    }
                }
                else
                {
                    // With a non-zero pre-count, getErrorTiiku for the partition becomes the
                    // current question and its neighbours are fetched relative to its first
                    // sub-question.
                    tiikuDatas[1] = tiikuManager.getErrorTiiku(subCategoryId, partitionId);
                    tiikuDatas[0] = tiikuManager.getPreviousErrorTiiku(subCategoryId,
                            tiikuDatas[1].subQuestionDatas.get(0).subQuestionId);
                    tiikuDatas[2] = tiikuManager.getNextErrorTiiku(subCategoryId,
                            tiikuDatas[1].subQuestionDatas.get(0).subQuestionId);
                    tiikuData = tiikuDatas[1];

                }

                return;
            case SORT_BY_MARK_TIIKU:
                if (tiikuIndex == 0)
                {
                    tiikuDatas[0] = tiikuManager.getMarkTiiku(subCategoryId, partitionId);
                    tiikuData = tiikuDatas[0];
                    if (tiikuDatas[0] != null)
                    {
                        tiikuDatas[1] = tiikuManager.getNextMarkTiiku(subCategoryId,
                                tiikuDatas[0].mainQuestionId);
                        if (tiikuDatas[1] != null)
                        {

                            tiikuDatas[2] = tiikuManager.getNextMarkTiiku(subCategoryId,
                                    tiikuDatas[1].mainQuestionId);
                            if (tiikuDatas[2] == null)
                            {

                            }
                        }
                    }
                }
                else
                {
                    // Slot 2 is fetched only when both the current question and the one before it
                    // were found.
                    tiikuDatas[1] = tiikuManager.getMarkTiiku(subCategoryId, partitionId);
                    tiikuData = tiikuDatas[1];
                    if (tiikuDatas[1] != null)
                    {
                        tiikuDatas[0] = tiikuManager.getPreviousMarkTiiku(subCategoryId,
                                tiikuDatas[1].mainQuestionId);
                        if (tiikuDatas[0] != null)
                        {
                            tiikuDatas[2] = tiikuManager.getNextMarkTiiku(subCategoryId,
                                    tiikuDatas[1].mainQuestionId);
                            if (tiikuDatas[2] == null)
                            {

                            }
                        }
                    }
                }
                return;
            // Yesterday's errors are always built in the index-0 layout; neighbours are looked up
            // by main question id together with first sub-question id.
            case SORT_BY_YESTERDAY_ERROR_TIIKU:
                tiikuDatas[0] = tiikuManager.getYesterdayTiiku();
                tiikuData = tiikuDatas[0];
                if (tiikuDatas[0] != null)
                {
                    tiikuDatas[1] = tiikuManager.getNextYesterdayTiiku(
                            tiikuDatas[0].mainQuestionId,
                            tiikuDatas[0].subQuestionDatas.get(0).subQuestionId);
                    if (tiikuDatas[1] != null)
                    {

                        tiikuDatas[2] = tiikuManager
                                .getNextYesterdayTiiku(
                                        tiikuDatas[1].mainQuestionId,
                                        tiikuDatas[1].subQuestionDatas.get(0).subQuestionId);
                    }
                }
                return;

        }
    }

    /**
     * Rebuilds the window after a theme switch around the question identified by the ids in the
     * extras, so the restarted activity shows the same question.
     */
    private void initChangeThemeData(SORT_MODE sortMode)
    {
        TiikuData preTiikuData;
        switch (sortMode)
        {
            case SORT_BY_TIIKU:

                // Looking up the previous question first and then stepping forward from it reloads
                // the saved question into slot 1. When there is no previous question, the saved
                // one was the first, and the index-0 layout is built instead.
                preTiikuData = tiikuManager.getPreviousTiiku(partitionId, mainQuestionId);
                if (preTiikuData == null)
                {
                    preTiikuData = tiikuManager.getFirstTiiku(partitionId);
                    tiikuDatas[0] = preTiikuData;
                    tiikuData = tiikuDatas[0];
                    if (tiikuDatas[0] != null)
                    {
                        tiikuDatas[1] = tiikuManager.getNextTiiku(partitionId,
                                tiikuDatas[0].mainQuestionId);
                        if (tiikuDatas[1] != null)
                        {
                            tiikuDatas[2] = tiikuManager.getNextTiiku(partitionId,
                                    tiikuDatas[1].mainQuestionId);
                        }
                    }
                }
                else
                {
                    tiikuDatas[0] = preTiikuData;
                    tiikuDatas[1] = tiikuManager.getNextTiiku(partitionId,
                            tiikuDatas[0].mainQuestionId);
                    tiikuData = tiikuDatas[1];
                    if (tiikuDatas[1] != null)
                    {
                        tiikuDatas[2] = tiikuManager.getNextTiiku(partitionId,
                                tiikuDatas[1].mainQuestionId);
                    }
                }
                break;
            case SORT_BY_ERROR_TIIKU:

                // At index 0 the window is built from the partition's first error question in the
                // same way as a fresh start.
                if (tiikuIndex == 0)
                {
                    tiikuDatas[0] = tiikuManager.getErrorTiiku(subCategoryId, partitionId);
                    tiikuData = tiikuDatas[0];
                    tiikuDatas[1] = tiikuManager.getNextErrorTiiku(subCategoryId,
                            tiikuDatas[0].subQuestionDatas.get(0).subQuestionId);
                    if (tiikuDatas[1] != null)
                    {

                        tiikuDatas[2] = tiikuManager
                                .getNextErrorTiiku(
                                        subCategoryId,
                                        tiikuDatas[1].subQuestionDatas.get(0).subQuestionId);
                    }
                }
                else
                {
                    // Otherwise the saved sub-question id locates the previous error question, and
                    // stepping forward from it reloads the current question into slot 1.
                    tiikuDatas[0] = tiikuManager.getPreviousErrorTiiku(subCategoryId,
                            subQuestionId);
                    tiikuDatas[1] = tiikuManager
                            .getNextErrorTiiku(
                                    subCategoryId,
                                    tiikuDatas[0].subQuestionDatas.get(0).subQuestionId);
                    tiikuData = tiikuDatas[1];
                    if (tiikuDatas[1] != null)
                    {
                        tiikuDatas[2] = tiikuManager
                                .getNextErrorTiiku(
                                        subCategoryId,
                                        tiikuDatas[1].subQuestionDatas
                                                .get(0).subQuestionId);
                    }
                }
                break;
            case SORT_BY_MARK_TIIKU:
                if (tiikuIndex == 0)
                {
                    tiikuDatas[0] = tiikuManager.getMarkTiiku(subCategoryId, partitionId);
                    tiikuData = tiikuDatas[0];
                    if (tiikuDatas[0] != null)
                    {
                        tiikuDatas[1] = tiikuManager.getNextMarkTiiku(subCategoryId,
                                tiikuDatas[0].mainQuestionId);
                        if (tiikuDatas[1] != null)
                        {

                            tiikuDatas[2] = tiikuManager.getNextMarkTiiku(subCategoryId,
                                    tiikuDatas[1].mainQuestionId);
                        }
                    }
                }
                else
                {
                    // Same approach for marked questions, keyed by the saved main question id.
                    tiikuDatas[0] = tiikuManager.getPreviousMarkTiiku(subCategoryId,
                            mainQuestionId);
                    tiikuDatas[1] = tiikuManager.getNextMarkTiiku(subCategoryId,
                            tiikuDatas[0].mainQuestionId);
                    tiikuData = tiikuDatas[1];
                    if (tiikuDatas[1] != null)
                    {
                        tiikuDatas[2] = tiikuManager.getNextMarkTiiku(subCategoryId,
                                tiikuDatas[1].mainQuestionId);
                    }
                }
                break;
            case SORT_BY_YESTERDAY_ERROR_TIIKU:
                if (tiikuIndex == 0)
                {
                    tiikuDatas[0] = tiikuManager.getYesterdayTiiku();
                    tiikuData = tiikuDatas[0];
                    if (tiikuDatas[0] != null)
                    {
                        tiikuDatas[1] = tiikuManager.getNextYesterdayTiiku(
                                tiikuDatas[0].mainQuestionId,
                                tiikuDatas[0].subQuestionDatas.get(0).subQuestionId);
                        if (tiikuDatas[1] != null)
                        {

                            tiikuDatas[2] = tiikuManager
                                    .getNextYesterdayTiiku(tiikuDatas[1].mainQuestionId,
                                            tiikuDatas[1].subQuestionDatas
                                                    .get(0).subQuestionId);
                        }
                    }
                }
                else
                {
                    // Yesterday's errors are located by position: getYesterdayTiiku(tiikuIndex)
                    // returns the current question and its neighbours are looked up from it.
                    tiikuDatas[1] = tiikuManager.getYesterdayTiiku(tiikuIndex);
                    tiikuData = tiikuDatas[1];
                    tiikuDatas[0] = tiikuManager.getPreviousYesterdayTiiku(tiikuDatas[1].mainQuestionId, tiikuDatas[1].subQuestionDatas.get(0).subQuestionId);
                    tiikuDatas[2] = tiikuManager.getNextYesterdayTiiku(tiikuDatas[1].mainQuestionId, tiikuDatas[1].subQuestionDatas.get(0).subQuestionId);
                }
                break;
        }
    }

    /**
     * Builds the action bar, the three flipper pages, the custom action bar view and the info and
     * progress text views, then applies theme colours through setThemeRes.
     */
    private void initWidget()
    {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        setSupportProgressBarVisibility(false);
        setSupportProgressBarIndeterminateVisibility(false);
        viewFlipper = (ViewFlipper) findViewById(R.id.tiiku_show_viewfliper);
        // Created in code and kept hidden; changeNote places it in the note dialog, and showTiiku
        // fills it with the current question's saved note.
        note_edittext = new EditText(this);
        note_edittext.setVisibility(View.GONE);
        tiikuViews = new TiikuView[pageCount];

        // Every page is created and added to the flipper once; later navigation only rebinds them
        // with setTiiku.
        for (int i = 0; i < tiikuViews.length; i++)
        {
            tiikuViews[i] = new TiikuView(this);
            tiikuViews[i].setMenuController(this);
            tiikuViews[i].setOnSubQuestionSelectListener(onSubQuestionSelectListener);
            viewFlipper.addView(tiikuViews[i]);
        }
        // The time view is always inflated so that textViewTimeCurrent, textViewTimeTotal and
        // imageView exist for the Handler and setThemeRes, even when it is not the view placed in
        // the action bar.
        View timeView = View.inflate(this, R.layout.view_time, null);
        imageView = (ImageView) timeView.findViewById(R.id.imageView_time);
        textViewTimeCurrent = (TextView) timeView.findViewById(R.id.time_textView_current);
        textViewTimeTotal = (TextView) timeView.findViewById(R.id.time_textView_total);
        if (typeface != null)
        {
            textViewTimeCurrent.setTypeface(typeface, Typeface.BOLD);
            textViewTimeTotal.setTypeface(typeface, Typeface.BOLD);
        }
        View custormView;
        
        // With Configure.configure_is_duia set, the action bar shows a coloured text item that
        // opens alertDialogWeixin instead of the time view; the dialog itself is built later in
        // initWidgetData, before any click can happen.
        if(Configure.configure_is_duia)
        {
            TextView textView = new TextView(this);
            textView.setText(R.string.string_menu_weixin);
            textView.setTextColor(0xffeecf01);
            custormView = textView;
            custormView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    alertDialogWeixin.show();
                }
            });
        }
        else
        {
            custormView = timeView;    
        }
        // The custom view sits at the right edge of the action bar, vertically centred, 5 pixels
        // from the edge.
        com.actionbarsherlock.app.ActionBar.LayoutParams  layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        layoutParams.rightMargin = 5;
        getSupportActionBar().setCustomView(custormView, layoutParams);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        relativeLayout = (RelativeLayout) this.findViewById(R.id.relativelayout_main);
        linearLayoutInfo = (LinearLayout) this.findViewById(R.id.linearlayout_popup_info);
        textViewTiikuInfo = (TextView) this.findViewById(R.id.textView_tiiku_info);
        
        textViewProgressNow = (TextView) this.findViewById(R.id.textView_progress_now);
        textViewProgressTotal = (TextView) this.findViewById(R.id.textView_progress_total);
        if (typeface != null)
        {
            textViewProgressTotal.setTypeface(typeface, Typeface.BOLD);
            textViewProgressNow.setTypeface(typeface, Typeface.BOLD);
        }
        setThemeRes();
    }

    /**
     * Applies light or dark colours, backgrounds and the clock icon according to isThemeLight,
     * then passes the same choice to each page.
     */
    private void setThemeRes()
    {

        if (isThemeLight)
        {
            textViewTiikuInfo.setTextColor(getResources().getColor(R.color.color_textcolor_theme_light));
            textViewProgressNow.setTextColor(getResources().getColor(R.color.color_textcolor_theme_light));
            textViewProgressTotal.setTextColor(getResources().getColor(R.color.color_textcolor_theme_light));
            imageView.setImageResource(R.drawable.clock_time);
            textViewTimeTotal.setTextColor(getResources().getColor(R.color.color_textcolor_white));
            textViewTimeCurrent.setTextColor(getResources().getColor(R.color.color_textcolor_theme_light_title));
            relativeLayout.setBackgroundResource(com.garvador.app.Tiiku.lecture.R.drawable.bg_striped_split);
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(com.garvador.app.Tiiku.Version.R.drawable.shape_top_bkg));
            getSupportActionBar().setSplitBackgroundDrawable(
                    getResources().getDrawable(com.garvador.app.Tiiku.Version.R.drawable.bottom_bg_9));
        }
        else
        {
            textViewTiikuInfo.setTextColor(getResources().getColor(R.color.color_textcolor_theme_dark));
            textViewProgressNow.setTextColor(getResources().getColor(R.color.color_textcolor_theme_dark));
            textViewProgressTotal.setTextColor(getResources().getColor(R.color.color_textcolor_theme_dark));
            imageView.setImageResource(R.drawable.clock_time_dack);
            textViewTimeTotal.setTextColor(getResources().getColor(R.color.color_textcolor_theme_dark));
            textViewTimeCurrent.setTextColor(getResources().getColor(R.color.color_textcolor_theme_dark_title));
            relativeLayout.setBackgroundResource(R.drawable.bg_striped_split_dark);
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.top_bg_dack_9));
            getSupportActionBar().setSplitBackgroundDrawable(
                    getResources().getDrawable(R.drawable.drawable_bg_action_bar_dark));
        }
        for (int i = 0; i < tiikuViews.length; i++)
        {
            tiikuViews[i].setTabTheme(this.isThemeLight);
        }
    }

    private void initWidgetListener()
    {
        setActionBarListener();
    }

    /**
     * Builds the flip and info-panel animations from the screen width. animationRightIn slides a
     * page in from the right edge over 400 ms after a 100 ms delay; animationSetRightOut slides a
     * page out to the right over 300 ms while fading to 0.8 alpha.
     */
    private void initAnimation()
    {
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        animationRightIn = new TranslateAnimation(width, 0, 0, 0);
        animationRightIn.setDuration(400);
        animationRightIn.setStartOffset(100);

        animationRightOut = new TranslateAnimation(0, width, 0, 0);
        animationRightOut.setDuration(300);

        animationSetRightOut = new AnimationSet(true);
        animationSetRightOut.addAnimation(animationRightOut);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
        alphaAnimation.setDuration(300);

        animationSetRightOut.addAnimation(alphaAnimation);

        // Fades the info panel from fully opaque to transparent over 600 ms; hideInfo starts it.
        animationSetHide = new AnimationSet(true);
        animationHide = new AlphaAnimation(1.0f, 0.0f);
        animationHide.setDuration(600);
        
        new TranslateAnimation(1,0,1,0,1,0,1,-100).setDuration(500);
        animationSetHide.addAnimation(animationHide);
        // An alpha animation does not change visibility, so the listener sets the panel GONE when
        // the fade ends; without it the panel would reappear at full opacity.
        AnimationListener animationListener = new AnimationListener()
        {
            
            @Override
            public void onAnimationStart(Animation animation)
            {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation)
            {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation)
            {
                linearLayoutInfo.setVisibility(View.GONE);
            }
        };
        
        animationSetHide.setAnimationListener(animationListener);
        // This set also fades from 1.0 to 0.0, over 1500 ms, and its listener sets the panel GONE
        // at the end as well.
        animationShow = new AlphaAnimation(1.0f, 0.0f);
        animationShow.setDuration(1500);
        animationSetShow = new AnimationSet(true);
        animationSetShow.addAnimation(animationShow);
        AnimationListener animationListenerShow = new AnimationListener()
        {
            
            @Override
            public void onAnimationStart(Animation animation)
            {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation)
            {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation)
            {
                linearLayoutInfo.setVisibility(View.GONE);
            }
        };
        
        animationSetShow.setAnimationListener(animationListenerShow);
    }

    private void setActionBarListener()
    {
    }

    /**
     * Must be called after setInAnimation, because it attaches animationListenerIn to whichever
     * in-animation the flipper holds at that moment. previousTiiku loads a new animation from
     * resources each time, so the listener has to be attached again on every step.
     */
    private void setViewFlipperListener(ViewFlipper viewFlipper)
    {
        viewFlipper.getInAnimation().setAnimationListener(animationListenerIn);
    }

    /**
     * Binds the window to the pages, sets the action bar title and builds the dialog opened from
     * the custom action bar text.
     */
    private void initWidgetData()
    {
        getSupportActionBar().setTitle(subCategory);
        initTiikuShow();
        try
        {
            // The subtitle from the extras wins; otherwise the partition description becomes the
            // title. The database is opened just for that lookup because onResume has not run yet,
            // and any exception leaves the sub-category text as the title.
            if(subTitle != null)
            {
                getSupportActionBar().setTitle(subTitle);
            }
            else
            {
                tiikuManager.openDatabase();
                getSupportActionBar().setTitle(
                        tiikuManager.getPartitionInfo(partitionId));
                tiikuManager.closeDatabase();    
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        alertDialogWeixin = new AlertDialog.Builder(this)
                .setTitle(R.string.string_ccvideo_alertdialog_weixin_title)
                .setMessage(R.string.string_ccvideo_alertdialog_weixin_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The OK button copies a fixed text to the clipboard, then starts
                                // the launcher activity of the external app named by the
                                // ComponentName in a new task.
                                ClipboardManager clipboardManager = (ClipboardManager) TiikuViewActivity.this.getSystemService(CLIPBOARD_SERVICE);
                                clipboardManager.setText("example_account");
                                try
                                {
                                    Intent it = new Intent(Intent.ACTION_MAIN);
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    it.addCategory(Intent.CATEGORY_LAUNCHER);
                                    ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                    it.setComponent(cn);
                                    TiikuViewActivity.this.startActivity(it);
                                }
                                catch (ActivityNotFoundException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        })
                .create();
    }

    /**
     * Binds the pages, sets the progress bar and the displayed page for tiikuIndex, and loads the
     * current question's note, mark and counter.
     */
    private void initTiikuShow()
    {
        initTiikuViews();
        // Scaled to 0..10000 and guarded against an empty list: tiikuIndex 3 of 12 gives 2500,
        // while questionCount 0 gives 0 instead of a division by zero.
        setSupportProgress(questionCount == 0 ? 0 : tiikuIndex * 10000 / questionCount);
        // Page index follows the ring: tiikuIndex 4 displays page 1.
        viewFlipper.setDisplayedChild(tiikuIndex % pageCount);
        if (tiikuDatas[0] != null)
        {
            // The current question is in slot 0 at index 0 and in slot 1 after that.
            this.showTiiku(tiikuDatas[tiikuIndex == 0 ? 0 : 1]);
        }

    }

    /**
     * Puts the window on the pages according to the layout rule of tiikuDatas and resets
     * tiikuIndexBegin. Binding stops at the first null slot, so pages past the end keep whatever
     * they showed before.
     */
    private void initTiikuViews()
    {
        this.tiikuIndexBegin = tiikuIndex;
        if (tiikuIndex == 0)
        {
            if (tiikuDatas[0] != null)
            {
                tiikuViews[0].setTiiku(tiikuDatas[0]);
                if (tiikuDatas[1] != null)
                {
                    tiikuViews[1].setTiiku(tiikuDatas[1]);
                    if (tiikuDatas[1] != null && tiikuDatas[2] != null)
                    {
                        tiikuViews[2].setTiiku(tiikuDatas[2]);
                    }
                }
            }
        }
        else
        {
            if (tiikuDatas[0] != null)
            {
                // Example for tiikuIndex 4: slot 0 goes to page 0, slot 1 to page 1 and slot 2 to
                // page 2; for tiikuIndex 5 the same slots go to pages 1, 2 and 0.
                tiikuViews[(tiikuIndex - 1) % pageCount].setTiiku(tiikuDatas[0]);
                if (tiikuDatas[1] != null)
                {
                    tiikuViews[tiikuIndex % pageCount].setTiiku(tiikuDatas[1]);
                    if (tiikuDatas[1] != null && tiikuDatas[2] != null)
                    {
                        tiikuViews[(tiikuIndex + 1) % pageCount].setTiiku(tiikuDatas[2]);
                    }
                }
            }
        }
    }

    /**
     * Builds one of three menus: the note cancel and complete items while addNote is set, a single
     * text item while isShowOk is set, or otherwise the theme, mark, note, previous and next
     * items. Each item id is a MENU ordinal, and invalidateOptionsMenu calls elsewhere rebuild the
     * menu when these flags change.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (addNote)
        {
            menu.add(0, MENU.MENU_ADD_NOTE_CANCLE.ordinal(), 0,
                    R.string.string_tiiku_viewer_menu_note_cancle)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            menu.add(0, MENU.MENU_ADD_NOTE_COMPLETE.ordinal(), 0,
                    R.string.string_tiiku_viewer_menu_note_complete).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        else if (isShowOk)
        {
            menu.add(0, MENU.MENU_OK.ordinal(), 0, menuString).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        else
        {
            // The mark and note icons reflect isMark and isHaveNote, which showTiiku reloads for
            // every question.
            menu.add(0, MENU.MENU_THEME.ordinal(), 0,
                    R.string.string_tiiku_viewer_menu_theme)
                    .setIcon(
                            isThemeLight ? com.garvador.app.Tiiku.Version.R.drawable.device_access_brightness_low
                                    : com.garvador.app.Tiiku.Version.R.drawable.device_access_brightness_high)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            
            if(isMark)
            {
                menu.add(0, MENU.MENU_MARK.ordinal(), 0,
                        R.string.string_tiiku_viewer_menu_mark).setIcon(
                                isThemeLight ? com.garvador.app.Tiiku.Version.R.drawable.rating_important_dark
                                        : com.garvador.app.Tiiku.Version.R.drawable.rating_important_dark)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            else
            {
                menu.add(0, MENU.MENU_MARK.ordinal(), 0,
                        R.string.string_tiiku_viewer_menu_mark).setIcon(
                                isThemeLight ? com.garvador.app.Tiiku.Version.R.drawable.rating_not_important_dark
                                        : com.garvador.app.Tiiku.Version.R.drawable.rating_not_important_dark)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }

            if (isHaveNote)
            {
                menu.add(0, MENU.MENU_NOTE.ordinal(), 0, R.string.string_tiiku_viewer_menu_note)
                        .setIcon(
                                isThemeLight ? com.garvador.app.Tiiku.Version.R.drawable.collections_labels_dark
                                        : com.garvador.app.Tiiku.Version.R.drawable.collections_labels_dark)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            else
            {
                menu.add(0, MENU.MENU_NOTE.ordinal(), 0, R.string.string_tiiku_viewer_menu_note)
                        .setIcon(
                                isThemeLight ? com.garvador.app.Tiiku.Version.R.drawable.collections_new_label_dark
                                        : com.garvador.app.Tiiku.Version.R.drawable.collections_new_label_dark)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            menu.add(0, MENU.MENU_PREVIOUS.ordinal(), 0,
                    R.string.string_tiiku_viewer_menu_previous).setIcon(
                    isThemeLight ? com.garvador.app.Tiiku.Version.R.drawable.navigation_previous_item_dark
                            : com.garvador.app.Tiiku.Version.R.drawable.navigation_previous_item_dark)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(0, MENU.MENU_NEXT.ordinal(), 0, R.string.string_tiiku_viewer_menu_next)
                    .setIcon(
                            isThemeLight ? com.garvador.app.Tiiku.Version.R.drawable.navigation_next_item_dark
                                    : com.garvador.app.Tiiku.Version.R.drawable.navigation_next_item_dark)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        return true;

    }

    /**
     * Dispatches menu items by MENU ordinal and always returns false.
     */
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
    {
        // Ids beyond the MENU ordinals, such as the home/up item enabled in initWidget, close the
        // screen with RESULT_OK; the check has to stay before MENU.values() indexing, which would
        // throw ArrayIndexOutOfBoundsException for them.
        if (item.getItemId() >= MENU.MENU_COUNT.ordinal())
        {
            setResult(RESULT_OK);
            this.finish();
            return false;

        }
        MENU menu = MENU.values()[item.getItemId()];
        switch (menu)
        {
            case MENU_THEME:
                changeTheme();
                break;
            case MENU_MARK:
                changeMark();
                break;
            case MENU_NOTE:
                changeNote();
                break;
            case MENU_PREVIOUS:
                MobclickAgent.onEvent(this, "CHANGE_TIIKU", "MENU_PREVIOUS");
                previousTiiku();
                break;
            case MENU_NEXT:
                MobclickAgent.onEvent(this, "CHANGE_TIIKU", "MENU_NEXT");
                nextTiiku();
                break;
            case MENU_ADD_NOTE_CANCLE:
                addNoteCancle();
                break;
            case MENU_ADD_NOTE_COMPLETE:
                addNoteComplete();
                break;
            // The flag is cleared before the page handles the click, so the normal menu returns
            // unless the page calls setMenu again.
            case MENU_OK:
                isShowOk = false;
                tiikuViews[tiikuIndex % pageCount].clickOK();
                this.invalidateOptionsMenu();
                break;
        }

        return false;
    }

    /**
     * Toggles and stores the theme preference, then restarts this activity with the current
     * position, ids and timers. The new instance reads the preference in initTheme before
     * super.onCreate, while this one runs its normal onPause, which saves progress.
     */
    private void changeTheme()
    {
        SharedPreferences sharedPreferences = this.getSharedPreferences("shared_pref",
                MODE_PRIVATE);
        if (isThemeLight)
        {
            isThemeLight = false;
            sharedPreferences.edit()
                    .putBoolean("configure_theme_light", isThemeLight).commit();
            MobclickAgent.onEvent(this, "THEME_CHANGE", "TO_DARK");
        }
        else
        {
            isThemeLight = true;
            sharedPreferences.edit()
                    .putBoolean("configure_theme_light", isThemeLight).commit();
            MobclickAgent.onEvent(this, "THEME_CHANGE", "TO_LIGHT");
        }
        
        this.finish();
        if (isThemeLight)
        {
            Toast.makeText(this, R.string.string_tiiku_viewer_toast_theme_light,
                    1500).show();
        }
        else
        {
            Toast.makeText(this, R.string.string_tiiku_viewer_toast_theme_dark,
                    1500).show();
            
        }
        // The current question's first sub-question id and main question id let
        // initChangeThemeData reload the same question, and KEY_TIIKU_INDEX keeps the counter.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SORT_MODE, sortMode.ordinal());
        bundle.putInt(KEY_PARTITION_ID, partitionId);
        bundle.putInt(KEY_SUBQUESTION_ID,
                tiikuData.subQuestionDatas.get(0).subQuestionId);
        bundle.putInt(KEY_MAINQUESTION_ID, tiikuData.mainQuestionId);
        bundle.putInt(KEY_TIIKU_INDEX, tiikuIndex);
        bundle.putString(KEY_SUBCATEGORY, subCategory);
        bundle.putInt(KEY_SUBCATEGORY_ID, subCategoryId);
        bundle.putBoolean(KEY_CHANGE_THEME, true);
        bundle.putLong(KEY_TIME_COST, timeCurrent);
        bundle.putLong(KEY_TIME_TOTAL, timeTotal);
        bundle.putInt(KEY_PARTITION_INDEX, partitionIndex);
        Intent intent = new Intent(this, TiikuViewActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Flips isMark and writes the change to TiikuManager for the current question: marking stores
     * its sub-category, partition and main question ids, unmarking uses the main question id only.
     * The menu is rebuilt so the mark icon follows.
     */
    private void changeMark()
    {
        if (isMark)
        {
            isMark = false;
            MobclickAgent.onEvent(this, "MARK", "CANCLE");
        }
        else
        {
            isMark = true;
            MobclickAgent.onEvent(this, "MARK", "MARK");
        }
        if (isMark)
        {
            tiikuManager.markTiiku(tiikuData.subCategoryId, tiikuData.partitionId,
                    tiikuData.mainQuestionId);
        }
        else
        {
            tiikuManager.cancleMarkTiiku(tiikuData.mainQuestionId);
        }
        if (isMark)
        {
            Toast.makeText(this, R.string.string_tiiku_viewer_toast_mark,
                    500).show();
        }
        else
        {
            Toast.makeText(this, R.string.string_tiiku_viewer_toast_mark_cancle,
                    500).show();
        }
        this.invalidateOptionsMenu();
    }

    /**
     * Opens the note dialog with the shared note_edittext, which still holds the current
     * question's note from showTiiku, and switches the menu to the note items.
     */
    private void changeNote()
    {
        // A view can have only one parent, and setView on a new dialog would fail while the
        // EditText is still inside the previous dialog's layout, so that parent is emptied first.
        ViewGroup parentViewGroup = (ViewGroup) note_edittext.getParent();
        if (parentViewGroup != null)
        {
            parentViewGroup.removeAllViews();
        }
        note_edittext.setVisibility(View.VISIBLE);
        note_edittext.requestFocus();
        addNote = true;
        this.invalidateOptionsMenu();
        new AlertDialog.Builder(this)
                .setTitle(R.string.string_tiiku_viewer_toast_note_add)
                .setView(note_edittext)
                .setPositiveButton(android.R.string.ok, onClickListenerOK)
                .setNegativeButton(android.R.string.cancel, onClickListenerCancle)
                .show();
    }

    /**
     * An empty text stores nothing and clears isHaveNote; otherwise the text is saved for the
     * current question and isHaveNote follows the result of addTiikuNote.
     */
    private void addNoteComplete()
    {
        note_edittext.setVisibility(View.GONE);
        addNote = false;
        if (!note_edittext.getEditableText().toString().equals(""))
        {
            boolean issuccess = tiikuManager.addTiikuNote(tiikuData.subCategoryId, tiikuData.partitionId, tiikuData.mainQuestionId, note_edittext.getEditableText().toString());
            if(issuccess)
            {
                Toast.makeText(this, R.string.string_tiiku_viewer_toast_note_add_complete, 500).show();
                isHaveNote = true;
            }
            else
            {
                Toast.makeText(this, R.string.string_tiiku_viewer_toast_note_add_fail, 500).show();
                isHaveNote = false;
            }
            
        }
        else
        {
            isHaveNote = false;
        }
        this.invalidateOptionsMenu();
    }

    /**
     * Leaves the text in note_edittext; showTiiku replaces it when another question is shown.
     */
    private void addNoteCancle()
    {
        note_edittext.setVisibility(View.GONE);
        addNote = false;
        this.invalidateOptionsMenu();
        Toast.makeText(this, R.string.string_tiiku_viewer_toast_note_add_cancle,
                500).show();

    }

    /**
     * Steps forward. The current page's nextSubQuestion() must return true before anything moves;
     * nothing happens while isLastTiiku is set.
     */
    private void nextTiiku()
    {
        if (tiikuViews[tiikuIndex % pageCount].nextSubQuestion())
        {
            if (!isLastTiiku)
            {
                // The seconds spent on the question being left are logged in milliseconds:
                // timeCurrent 42 gives 42000.
                if (tiikuData != null)
                {
                    synchronized (timeLock)
                    {
                        tiikuManager.insertLog(tiikuData.subCategoryId,
                                tiikuData.partitionId, tiikuData.mainQuestionId,
                                System.currentTimeMillis(), timeCurrent * 1000l);
                    }
                }
                // The index is increased before the window shift, because getNextTiikuData uses
                // the new value to tell the first step (index 1) from later ones.
                tiikuIndex++;
                boolean havaNext = getNextTiikuData(tiikuDatas);
                if (!havaNext)
                {
                    isLastTiiku = true;
                }
                // An empty slot 1 means the list holds a single question, so the step is undone
                // and nothing flips.
                if (tiikuDatas[1] == null)
                {
                    tiikuIndex--;
                }
                else if (tiikuDatas[2] == null && tiikuIndex > 1)
                {
                    // The current question in slot 1 is already the last one, so nothing flips.
                    tiikuIndex--;
                    isLastTiiku = false;
                }
                else
                {
                    // Page animations and the end listener are set just before showNext, so the
                    // listener rebinds the neighbours and loads the question the window now marks
                    // as current.
                    viewFlipper.setInAnimation(animationRightIn);
                    viewFlipper.setOutAnimation(this, R.anim.anim_left_out);
                    this.setViewFlipperListener(viewFlipper);
                    Toast.makeText(this.getApplicationContext(),
                            R.string.string_tiiku_viewer_toast_next_tiiku,
                            500).show();
                    viewFlipper.showNext();
                }

            }
        }

    }

    /**
     * Steps back. The current page's previousSubQuestion() must return true first; at index 0 the
     * decrement is undone and nothing flips.
     */
    private void previousTiiku()
    {
        if (tiikuViews[tiikuIndex % pageCount].previousSubQuestion())
        {
            tiikuIndex--;
            if (tiikuIndex < 0)
            {
                tiikuIndex++;
            }
            else
            {
                // From the last question the window was never shifted, so clearing isLastTiiku is
                // enough to make slot 1 current again; otherwise the window shifts back by one
                // question.
                if (!isLastTiiku)
                {
                    getPreviousTiikuData(tiikuDatas);
                }
                else
                {
                    isLastTiiku = false;
                }
                // The in-animation is loaded from resources and a new listener attachment follows,
                // so the flip end rebinds the neighbours for the new index.
                viewFlipper.setInAnimation(this, R.anim.anim_left_in);
                viewFlipper.setOutAnimation(animationSetRightOut);
                this.setViewFlipperListener(viewFlipper);
                Toast.makeText(this.getApplicationContext(),
                        R.string.string_tiiku_viewer_toast_previous_tiiku,
                        500).show();
                viewFlipper.showPrevious();
            }
        }
    }

    /**
     * Shifts the window one question forward and returns whether a further question exists. It
     * returns false without shifting when slot 2 is empty or nothing follows slot 2. On the step
     * to index 1 it returns true without shifting, because the index-0 window already holds
     * previous, current and next for index 1.
     */
    private boolean getNextTiikuData(TiikuData[] tiikuDatas)
    {
        TiikuData tiikuData = null;
        if (tiikuDatas[2] == null)
        {
            return false;
        }
        if (tiikuIndex <= 1)
        {
            return true;
        }
        // The following question is looked up from slot 2 with the same key the fill methods use
        // for the mode: main question id, or first sub-question id for error and yesterday lists.
        switch (sortMode)
        {
            case SORT_BY_TIIKU:
                tiikuData = tiikuManager.getNextTiiku(partitionId,
                        tiikuDatas[2].mainQuestionId);
                break;
            case SORT_BY_ERROR_TIIKU:
                tiikuData = tiikuManager
                        .getNextErrorTiiku(
                                tiikuDatas[2].subCategoryId,
                                tiikuDatas[2].subQuestionDatas.get(0).subQuestionId);
                break;
            case SORT_BY_MARK_TIIKU:
                tiikuData = tiikuManager.getNextMarkTiiku(tiikuDatas[2].subCategoryId,
                        tiikuDatas[2].mainQuestionId);
                break;
            case SORT_BY_YESTERDAY_ERROR_TIIKU:
                tiikuData = tiikuManager
                        .getNextYesterdayTiiku(
                                tiikuDatas[2].mainQuestionId,
                                tiikuDatas[2].subQuestionDatas.get(0).subQuestionId);
                break;
        }

        if(tiikuData == null)
        {
            return false;
        }
        // Slot 0 drops the oldest question, and the fetched one enters slot 2.
        tiikuDatas[0] = tiikuDatas[1];
        tiikuDatas[1] = tiikuDatas[2];
        tiikuDatas[2] = tiikuData;

        return true;
    }

    /**
     * Shifts the window one question back by fetching the question before slot 0.
     */
    private void getPreviousTiikuData(TiikuData[] tiikuDatas)
    {
        // After stepping back to index 0 nothing is fetched: the window already holds the index-0
        // layout, with the current question in slot 0.
        if (tiikuIndex < 1)
        {
            return;
        }
        TiikuData tiikuData = null;
        switch (sortMode)
        {
            case SORT_BY_TIIKU:
                tiikuData = tiikuManager.getPreviousTiiku(partitionId,
                        tiikuDatas[0].mainQuestionId);
                break;
            case SORT_BY_ERROR_TIIKU:
                tiikuData = tiikuManager
                        .getPreviousErrorTiiku(
                                tiikuDatas[0].subCategoryId,
                                tiikuDatas[0].subQuestionDatas.get(0).subQuestionId);
                break;
            case SORT_BY_MARK_TIIKU:
                tiikuData = tiikuManager.getPreviousMarkTiiku(tiikuDatas[0].subCategoryId,
                        tiikuDatas[0].mainQuestionId);
                break;
            case SORT_BY_YESTERDAY_ERROR_TIIKU:
                tiikuData = tiikuManager
                        .getPreviousYesterdayTiiku(
                                tiikuDatas[0].mainQuestionId,
                                tiikuDatas[0].subQuestionDatas.get(0).subQuestionId);
                break;
        }
        // When nothing precedes slot 0, the window stays as it is.
        if (tiikuData != null)
        {
            tiikuDatas[2] = tiikuDatas[1];
            tiikuDatas[1] = tiikuDatas[0];
            tiikuDatas[0] = tiikuData;
        }
    }

    /**
     * Set in onResume and read in onPause to measure the visible period.
     */
    private long timeBegin;

    /**
     * Loads the note text and mark flag of the given question, updates the counter and rebuilds
     * the menu so the icons follow. It does not bind the question to a page; that is done by
     * setTiiku in initTiikuViews and the flip listener.
     */
    private void showTiiku(TiikuData tiikuData)
    {
        String note = tiikuManager.getTiikuNote(tiikuData.mainQuestionId);
        if (note != null && !note.equals(""))
        {
            note_edittext.setText(note);
            isHaveNote = true;
        }
        else
        {
            note_edittext.setText("");
            isHaveNote = false;
        }
        isMark = tiikuManager.checkMark(tiikuData.mainQuestionId);

        // Lets the page on the current ring position re-send its own menu request through setMenu.
        tiikuViews[tiikuIndex % pageCount].forceSetMenu();
        // The counter is one-based: tiikuIndex 4 with questionCount 20 shows "5" and "/20".
        textViewProgressNow.setText(String.valueOf(tiikuIndex + 1));
        textViewProgressTotal.setText("/" + questionCount);
        this.invalidateOptionsMenu();
    }

    /**
     * Formats seconds as hours, minutes and seconds with localised unit strings. Hours and minutes
     * are left out when zero, and seconds are always shown with two digits: 3725 gives 1 hour, 2
     * minutes and "05" seconds, while 7 gives only "07" seconds.
     */
    private String getTimeString(long time)
    {
        StringBuffer stringBuffer = new StringBuffer();
        int hour = (int) (time / 3600);
        if (hour > 0)
        {
            stringBuffer.append(hour);
            stringBuffer.append(getResources().getString(
                    R.string.string_tiiku_viewer_time_hour));
        }
        int minute = (int) (time % 3600 / 60);
        if (minute > 0)
        {
            stringBuffer.append(minute);
            stringBuffer.append(getResources().getString(
                    R.string.string_tiiku_viewer_time_minute));
        }
        int second = (int) (time % 60);
        if (second >= 10)
        {
            stringBuffer.append(second);
        }
        else
        {
            stringBuffer.append("0");
            stringBuffer.append(second);
        }
        stringBuffer.append(getResources().getString(
                R.string.string_tiiku_viewer_time_second));
        return stringBuffer.toString();
    }

    /**
     * A page asks for a single text action with a non-null string, and null restores the normal
     * menu; both cases rebuild the menu.
     */
    @Override
    public void setMenu(String menuString)
    {
        if (menuString == null)
        {
            isShowOk = false;
            this.invalidateOptionsMenu();
        }
        else
        {
            isShowOk = true;
            this.menuString = menuString;
            this.invalidateOptionsMenu();
        }
    }

    /**
     * The next two methods let a page trigger the same navigation as the menu buttons, including
     * the sub-question check on the current page.
     */
    @Override
    public void previous()
    {
        previousTiiku();
    }

    @Override
    public void next()
    {
        nextTiiku();
    }

    /**
     * Shows the info panel at once, while hideInfo fades it out.
     */
    @Override
    public void showInfo()
    {
        MobclickAgent.onEvent(this, "CHANGE_INFO", "SHOW");
        linearLayoutInfo.setVisibility(View.VISIBLE);
    }

    /**
     * The fade starts only while the panel is shown, so repeated calls do not restart it; the
     * animation listener sets it GONE at the end.
     */
    @Override
    public void hideInfo()
    {
        if (linearLayoutInfo.isShown())
        {
            MobclickAgent.onEvent(this, "CHANGE_INFO", "HIDE");
            linearLayoutInfo.startAnimation(animationSetHide);
        }
    }

    /**
     * Toggles without animation or analytics.
     */
    @Override
    public void switchShowInfo()
    {
        if (linearLayoutInfo.isShown())
        {
            linearLayoutInfo.setVisibility(View.GONE);
        }
        else
        {
            linearLayoutInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Text for the info panel, supplied by the page.
     */
    @Override
    public void setTiikuCategory(String tiikuCategory)
    {
        textViewTiikuInfo.setText(tiikuCategory);
    }

}
