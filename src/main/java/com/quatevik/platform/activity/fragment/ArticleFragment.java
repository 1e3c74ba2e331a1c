/*
 * Shows a paged list of articles for the signed-in user or another user, chosen by the host
 * activity's home mode, and opens an article's detail screen when a row is tapped. onCreateView
 * creates MyArticleDBUtil and a Handler, builds BusinessInfo around that Handler, requests page
 * one when isShowArticle is set, and then attaches MyArticleAdapter to mtArticlelist. Replies from
 * BusinessInfo arrive on the Handler, which refills mtArticlelist from the local database or
 * removes a deleted row. Scrolling to the bottom fetches further pages of ten until the page count
 * derived from the stored articleCount is reached.
 */
package com.quatevik.platform.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticlePaperDetailActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageInfoActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.model.adpter.MyArticleAdapter;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.MyArticleDBUtil;
import com.quatevik.platform.util.json.MyAritcleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：文章列表
 */
public class ArticleFragment extends Fragment {

    private View view;
    private ListView myArticleList;
    /**
     * Cast from getActivity(), so hosting this fragment in any other activity fails with
     * ClassCastException in onCreateView.
     */
    public MyHomepageInfoActivity activity;
    /**
     * 网络处理
     */
    private BusinessInfo businessInfo;
    private Handler handler;
    private SPrefUtil sPrefUtil;
    private MyArticleAdapter myArticleAdapter;
    /**
     * Page counter starting at 1; data() resets it, the scroll listener increments it, and the
     * retry click reuses it unchanged.
     */
    private int nowpage = 1;
    /**
     * 文章列表
     */
    private List<MyAritcleInfo> mtArticlelist;
    private MyArticleDBUtil myArticleDBUtil;
    /**
     * Only data() assigns it, so the adapter gets a null token when isShowArticle is false.
     */
    private String token;
    private String uid;
    private ProgressBar progressBar;
    private MyAqueryUtil mAqueryUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.article_fragment, container, false);
        progressBar = (ProgressBar) view
                .findViewById(R.id.article_fragment_ProgressBar);
        myArticleList = (ListView) view.findViewById(R.id.article_fragment_list);
        // The transparent selector hides the press highlight on rows.
        myArticleList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        activity = (MyHomepageInfoActivity) getActivity();
        myArticleDBUtil = new MyArticleDBUtil(activity);
        sPrefUtil = new SPrefUtil(activity);
        mtArticlelist = new ArrayList<MyAritcleInfo>();
        mAqueryUtil = new MyAqueryUtil(activity);
        // Must precede the next line, since BusinessInfo keeps the handler it is constructed with.
        hander();
        businessInfo = new BusinessInfo(activity, handler);
        uid = sPrefUtil.getValue("uid", "");
        // The first page is requested only when the host activity asks for the article tab.
        if (activity.isShowArticle) {
            data();
        }
        // The adapter is created after the request, which is fine because handler messages are
        // dispatched only after this method returns to the main looper.
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-registers the retry click each time the fragment starts; the newest listener replaces
        // the previous one.
        clivkView();
    }

    /**
     * 获取网络请求的数据
     */
    private void hander() {
        // A no-argument Handler is tied to the creating thread's looper, so handleMessage runs on
        // the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Success and no-network both read the database, so previously stored articles
                    // appear even without a connection.
                    case BusinessInfo.GETARTICLESUCCESS:
                        getDataFromDB();
                        break;
                    case BusinessInfo.NOTNETWORK:
                        getDataFromDB();
                        break;
                    case BusinessInfo.DELETEArticleSUCESS:
                        // BusinessInfo.mPosition is a static index shared with the adapter side;
                        // the row at that index is dropped from the list and the same index is
                        // passed to the database.
                        mtArticlelist.remove(BusinessInfo.mPosition);
                        deleteArticleFormDB(BusinessInfo.mPosition);
                        myArticleAdapter.notifyDataSetChanged();
                        break;
                    case BusinessInfo.EXITLOGIN:
                        ToolUtil.dialog(activity, activity.mactivityManager,
                                businessInfo,
                                R.string.exiteLogonText2);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 请求网络，得到发布的文章数据
     */
    private void data() {

        sPrefUtil.getValue("one", "");
        businessInfo = new BusinessInfo(activity, handler);
        nowpage = 1; // 列表重新建立时从第一页加载
        token = sPrefUtil.getValue("token", "");
        uid = sPrefUtil.getValue("uid", "");
        // "other" loads the viewed user's articles, "home" the signed-in user's, and any other
        // value sends no request.
        if ("other".equals(activity.home)) {
            businessInfo.getArticle(nowpage, "10", activity.other_uid, progressBar);
        } else if ("home".equals(activity.home)) {
            businessInfo.getArticle(nowpage, "10", uid, progressBar);
        }
        sPrefUtil.setValue("one", "true");
    }

    /**
     * 从数据库获取数据
     */
    private void getDataFromDB() {
        // Copies rows from the adapter's current size up to the database count: with 10 rows shown
        // and a count of 18, indexes 10 to 17 are fetched and inserted at their index. An empty
        // table shows the no-data tip.
        myArticleAdapter.notifyDataSetChanged();
        long s = myArticleDBUtil.fetchPlacesCount();
        int size = (int) s;
        if (size > 0) {
            ((MyAqueryUtil) mAqueryUtil
                    .id(R.id.article_fragment_list_nodata_tip)).visibility(View.GONE);
            for (int i = myArticleAdapter.myAritcleInfoList
                    .size(); i < size; i++) {
                MyAritcleInfo myAritcleInfo = myArticleDBUtil.findAccountById(i);
                mtArticlelist.add(i, myAritcleInfo);
            }
            // Reassigning the adapter's field keeps it reading the same list this fragment appends
            // to.
            myArticleAdapter.myAritcleInfoList = mtArticlelist;
        } else {
            dbIsempty();
        }

    }

    private void initView() {
        myArticleAdapter = new MyArticleAdapter(
                activity, mtArticlelist, activity.home, businessInfo, uid, token);
        myArticleList.setAdapter(myArticleAdapter);
        myArticleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The comment, visit and like counts are stored as strings and parsed here; a
                // value that is not a plain integer throws NumberFormatException and the detail
                // screen does not open.
                bundle.putString("article_id", mtArticlelist.get(position).getArticle_id());
                bundle.putInt("common_num", Integer.parseInt(mtArticlelist.get(position).getCommon_num()));
                bundle.putInt("visit_num", Integer.parseInt(mtArticlelist.get(position).getVisit_num()));
                bundle.putInt("zan_num", Integer.parseInt(mtArticlelist.get(position).getZan_num()));
                bundle.putString("author_id",mtArticlelist.get(position).getUid());
                // Navigation goes through the activity's manager rather than startActivity,
                // carrying the bundle built above.
                activity.mactivityManager.startNextActivity(ArticlePaperDetailActivity.class, bundle);
            }
        });
        /**
         * 滑动到底部时加载下一页
         */
        myArticleList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Paging fires only when the list has settled and its last row is visible.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        int Sum = Integer
                                .parseInt(sPrefUtil.getValue("articleCount", "0"));
                        // Ceiling division by ten: an articleCount of 31 gives 31 % 10 = 1, so 3 +
                        // 1 = 4 pages; 30 gives 3.
                        int pageSum = Sum % 10 > 0 ? (Sum / 10 + 1) : (Sum / 10);
                        // Once nowpage reaches pageSum no request is made; an unset count gives
                        // pageSum 0, so paging never starts.
                        if (nowpage < pageSum) {
                            nowpage = nowpage + 1;
                            // Unlike data(), any home value other than "other" uses the signed-in
                            // uid.
                            String loadUid = "other".equals(activity.home) ? activity.other_uid : uid;
                            businessInfo.getArticle(nowpage, "10", loadUid, progressBar);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 删除本地数据库存储的数据
     *
     * @param postion
     */
    private void deleteArticleFormDB(int postion) {
        // The list position doubles as the database id passed to removeAccount.
        myArticleDBUtil.removeAccount(postion);

    }

    /**
     * 无数据提示的点击事件，重新请求数据
     */
    private void clivkView() {
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.article_fragment_list_nodata_tip)).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying uses the current page number, so after scrolling it repeats that page
                // rather than page 1.
                if ("other".equals(activity.home)) {
                    businessInfo.getArticle(nowpage, "10", activity.other_uid, progressBar);
                } else if ("home".equals(activity.home)) {
                    businessInfo.getArticle(nowpage, "10", uid, progressBar);
                }
            }
        });

    }

    /**
     * 数据库为空的时候，显示的UI
     */
    private void dbIsempty() {
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.article_fragment_list_nodata_tip)).visibility(View.VISIBLE);
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.article_fragment_list_image)).background(R.mipmap.nodata_icon);
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.article_fragment_list_tipText)).text(R.string.noDataText);

    }

    /**
     * 网络不可用
     */
    private void notNetWork() {
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.article_fragment_list_nodata_tip)).visibility(View.VISIBLE);
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.article_fragment_list_image)).background(R.mipmap.nodata_icon);
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.article_fragment_list_tipText)).text(R.string.refreshText);
    }
}
