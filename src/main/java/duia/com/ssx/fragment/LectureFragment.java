/*
 * Lists the lecture chapters of one subject, chosen by the "text" argument. onCreateView binds the
 * views and calls getPath, which parses a cached JSON file from the app's files directory when it
 * exists and is non-empty. getPath then sends a network request with a subject-specific id to
 * serverHandler. ParseGson turns either source into the shared path and title lists that the
 * adapter shows, stores the entries in the database and toggles the empty-text view and error
 * image. saveFileToLocal writes under the same file name that getLocalJson reads, and onCreate
 * must create the lists before getPath can fill them.
 */
package duia.com.ssx.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.activity.main.StudyActivity;
import duia.com.ssx.api.ApiClient;
import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.bean.BigLecture;
import duia.com.ssx.utils.FileUtils2;
import duia.com.ssx.utils.JsonUtils;
import duia.com.ssx.utils.PreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 讲义 fragment
 */
public class LectureFragment extends Fragment {

    /**
     * Subject code "1" to "5"; it picks both the cache file name and the request id, and any other
     * value makes getPath do nothing.
     */
    String text = "";
    String tab_choose;
    private ListView lecture_lv;
    /**
     * Parallel to lecture_title_List: index i holds the pptUrl and the chapterName of resInfo_list
     * entry i. Both lists are created once in onCreate and refilled in place by each parse.
     */
    private List<String> lecture_Path_List;
    List<String> lecture_title_List;
    List<BigLecture.ResInfo> resInfo_list;
    private LectureAdapter adapter;
    ImageView conn_error_img;
    /**
     * Set by getPath: false only when a non-empty cache was parsed before the network request went
     * out.
     */
    boolean is_first_net = false;
    private TextView tv_kong;

    String[] titles = {"第1章：", "第2章：", "第3章：", "第4章：", "第5章：", "第6章：",
            "第7章：", "第8章：", "第9章：", "第10章：", "第11章：", "第12章：",
            "第13章：", "第14章：", "第15章：", "第16章：", "第17章：", "第18章：",
            "第19章：", "第20章："};

    /**
     * Passed to every requestLecture call; it keeps a reference to this fragment.
     */
    private Handler serverHandler = new LectureServerHandler(this);

    /**
     * Can run twice per view, first with the cached JSON and then with the network reply. An empty
     * resInfo shows tv_kong but leaves the lists and the adapter as they were, so rows from an
     * earlier cached parse stay visible.
     */
    public void ParseGson(String result_json) {
        LogUtils.e("result_lecture ******************************:" + result_json);

        BigLecture result = JsonUtils.fromJson(result_json, BigLecture.class);
        resInfo_list = result.resInfo;
        // Hidden first, so the empty text appears only while the latest result is empty.
        tv_kong.setVisibility(View.GONE);

        if(resInfo_list.size()==0){
            tv_kong.setVisibility(View.VISIBLE);
        }else{

            // Only non-empty results reach the database.
            SoftApplication.dbManager.saveResInfo(result.resInfo);//存表

            // Clearing before refilling keeps a cache parse followed by a network parse from
            // doubling the rows.
            lecture_Path_List.clear();
            lecture_title_List.clear();

            for (int i = 0; i < resInfo_list.size(); i++) {
                lecture_Path_List.add(resInfo_list.get(i).pptUrl);// path
                lecture_title_List.add(resInfo_list.get(i).chapterName); // title
                LogUtils.e("***************pptUrl***************:" + resInfo_list.get(i).pptUrl);
            }
            // The first non-empty parse for each list view creates the adapter and hides the
            // connection-error image. Later parses only refresh the rows.
            if (adapter == null || lecture_lv.getAdapter() == null) {
                conn_error_img.setVisibility(View.GONE);

                adapter = new LectureAdapter(this);
                lecture_lv.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        // Runs on both branches; when no dialog is showing it does nothing.
        dismissProgressDialog();
    }

    // 保存文件或者json到本地
    public void saveFileToLocal(String json_string) {
        // These names must match the ones getLocalJson reads and getPath tests with
        // FileUtils2.exists.
        if (text.equals("1")) {
            FileUtils2.writeFile(getActivity(), "lecture_middle_zhsz.json", json_string);
        } else if (text.equals("2")) {
            FileUtils2.writeFile(getActivity(), "lecture_middle_jynl.json", json_string);
        } else if (text.equals("3")) {
            FileUtils2.writeFile(getActivity(), "lecture_middle_kjsw.json", json_string);
        } else if (text.equals("4")) {
            FileUtils2.writeFile(getActivity(), "lecture_middle_jjf.json", json_string);
        } else if (text.equals("5")) {
            FileUtils2.writeFile(getActivity(), "lecture_middle_cwgl.json", json_string);
        }
    }

    // 获得本地文件或者json
    public String getLocalJson(Context context) {
        String local_json_lecture = "";
        // An IOException leaves the result as "", which getPath treats the same as having no
        // cache.
        try {
            if (text.equals("1")) {
                local_json_lecture = FileUtils2.readFile("lecture_middle_zhsz.json", context);
            } else if (text.equals("2")) {
                local_json_lecture = FileUtils2.readFile("lecture_middle_jynl.json", context);
            } else if (text.equals("3")) {
                local_json_lecture = FileUtils2.readFile("lecture_middle_kjsw.json", context);
            } else if (text.equals("4")) {
                local_json_lecture = FileUtils2.readFile("lecture_middle_jjf.json", context);
            } else if (text.equals("5")) {
                local_json_lecture = FileUtils2.readFile("lecture_middle_cwgl.json", context);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return local_json_lecture;
    }

    /**
     * 显示ProgressDialog
     */
    public void showProgressDialog_SSX(String msg) {
        // Any dialog already showing is dismissed first, so the field refers to at most one
        // dialog.
        ProgressDialogKeyListener keyListener = new ProgressDialogKeyListener(this);
        //关闭已显示的对话框
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(getActivity(), R.style.MyDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The custom layout is set after show(), because ProgressDialog builds its own layout when
        // it is first shown and would replace a view set earlier.
        View v = View.inflate(getActivity(), R.layout.dialog_loading_process, null);
        progressDialog.setContentView(v);
        // A null or empty message falls back to the default loading text.
        if (msg != null && !msg.equals("")) {
            ((TextView) v.findViewById(R.id.tv_show)).setText(msg);
        } else {
            ((TextView) v.findViewById(R.id.tv_show)).setText("加载中...");
        }

    }

    private ProgressDialog progressDialog;

    /**
     * 关闭dialog
     */
    public void dismissProgressDialog() {
        // Nulling the field after dismissing makes repeated calls harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {

            text = bundle.getString("text");
        } else {
            text = "";
        }

        // Created here because onCreateView → getPath → ParseGson clears and fills them, and a
        // null list would fail on the first cached parse.
        lecture_Path_List = new ArrayList<String>();
        lecture_title_List = new ArrayList<String>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View lectureview = inflater.inflate(R.layout.viewpager_new_lecture, null);
        lecture_lv = (ListView) lectureview.findViewById(R.id.lecture_lv);
        conn_error_img = (ImageView) lectureview.findViewById(R.id.conn_error_img);
        tv_kong = (TextView) lectureview.findViewById(R.id.tv_kong);

        // getPath must run after the three views are bound, because a cached parse inside it
        // writes to lecture_lv, conn_error_img and tv_kong at once.
        getPath();
        initData();
        initErrorRefresh();

        return lectureview;
    }


    //----------------------------------------处理网络请求失败请求点击刷新-------------------------------------------------
    private void initErrorRefresh() {
        conn_error_img.setOnClickListener(new RetryClickListener(this));
    }
    //----------------------------------------处理网络请求失败请求点击刷新 finish-------------------------------------------------

    @Override
    public void onResume() {
        // Redraws the existing rows on return without fetching anything.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    private String localFilePath;
    //-------------------------------------------------初始化数据------------------------------------------------------------------
    private void initData() {
        tab_choose = ((StudyActivity) getActivity()).tab_choose;

        // The "menu" preference defaults to "primary"; any other stored value selects the second
        // directory under external storage.
        String flag = PreferenceUtils.getString(getActivity(), "menu", "primary");
        if (flag.equals("primary")) {
            localFilePath = Environment.getExternalStorageDirectory() + "/ZCSSX/lecture/初级职称/";
        } else {
            localFilePath = Environment.getExternalStorageDirectory() + "/ZCSSX/lecture/中级职称/";
        }

        //---------------------------------列表项监听
        lecture_lv.setOnItemClickListener(new LectureItemClickListener(this));

    }

    /**
     * 获得网络path
     */
    public void getPath() {
        // Each branch pairs a cache file with a request id: 1→35, 2→36, 3→38, 4→39, 5→40. For
        // example, text "2" with a non-empty lecture_middle_jynl.json parses it, sets is_first_net
        // false and still requests "36", so the cached rows show first and the reply replaces
        // them.
        if (text.trim().equals("1")) {

            if (FileUtils2.exists(getActivity().getFilesDir().getPath() + "/lecture_middle_zhsz.json")) {
                String file = getLocalJson(getActivity());
                if (!file.equals("")) {
                    ParseGson(file);
                    is_first_net = false;
                } else {
                    is_first_net = true;
                }
            } else {
                is_first_net = true;
            }
            // The request is sent whether or not the cache was used.
            new ApiClient().requestLecture("35", serverHandler);

        } else if (text.equals("2")) {

            if (FileUtils2.exists(getActivity().getFilesDir().getPath() + "/lecture_middle_jynl.json")) {
                String file = getLocalJson(getActivity());

                if (!file.equals("")) {
                    ParseGson(file);
                    is_first_net = false;
                } else {
                    is_first_net = true;
                }
            } else {
                is_first_net = true;
            }

            new ApiClient().requestLecture("36", serverHandler);

        } else if (text.equals("3")) {

            if (FileUtils2.exists(getActivity().getFilesDir().getPath() + "/lecture_middle_kjsw.json")) {
                String file = getLocalJson(getActivity());
                if (!file.equals("")) {
                    ParseGson(file);
                    is_first_net = false;
                } else {
                    is_first_net = true;
                }
            } else {
                is_first_net = true;
            }

            new ApiClient().requestLecture("38", serverHandler);


        } else if (text.equals("4")) {

            if (FileUtils2.exists(getActivity().getFilesDir().getPath() + "/lecture_middle_jjf.json")) {
                String file = getLocalJson(getActivity());

                if (!file.equals("")) {
                    ParseGson(file);
                    is_first_net = false;
                } else {
                    is_first_net = true;
                }
            } else {
                is_first_net = true;
            }
            new ApiClient().requestLecture("39", serverHandler);


        } else if (text.equals("5")) {

            if (FileUtils2.exists(getActivity().getFilesDir().getPath() + "/lecture_middle_cwgl.json")) {
                String file = getLocalJson(getActivity());
                if (!file.equals("")) {
                    ParseGson(file);
                    is_first_net = false;
                } else {
                    is_first_net = true;
                }
            } else {
                is_first_net = true;
            }
           new ApiClient().requestLecture("40", serverHandler);

        }

    }
}
