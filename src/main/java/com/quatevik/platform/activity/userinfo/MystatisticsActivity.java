/*
 * Shows a user's like, comment and visit statistics. Cached figures from a local database fill
 * counter text views and a two-line chart comparing this week with last week, and a paged list
 * shows per-work statistics with expandable detail rows. onCreate asks BusinessInfo for fresh
 * statistics and draws whatever is already stored. The Handler reacts to BusinessInfo messages by
 * reloading from the database, redrawing, and requesting work and article statistics, which it
 * then reads back into the adapter. The activity and its inner adapter share the height field, so
 * every expand, collapse or data change recomputes the list height by hand.
 */
package com.quatevik.platform.activity.userinfo;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.dbDao.StatisticWorkAndArticleDBUtil;
import com.quatevik.platform.util.dbDao.StatisticsDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.StatisticsInfo;
import com.quatevik.platform.util.json.StatisticsWorkAndAritcleInfo;
import com.quatevik.platform.view.HeadLineView;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Uses members it does not declare (setContentSubView, sPrefUtil, mAqueryUtil, mactivityManager)
 * and overrides the header button callbacks, all inherited through BaseActivity.
 */
public class MystatisticsActivity extends BaseActivity {
	/**
	 * Last list page requested. The handler asks for page 1, so scrolling asks for page 2 onward
	 * and stops once this reaches 10.
	 */
	private int nowpage=1;
	
	private String uid;
	private String token;
	private ImageView zanIcon;
	private ImageView commenIcon;
	private BusinessInfo businessInfo;
	private GraphicalView chart;
	private StatisticsInfo statisticsInfo;
	private XYSeries lastWeekLine;
	private XYSeries thisWeekLine;
	private String title = "访问数据";
	/**
	 * Weekday text labels indexed by chart x value. Index 0 is empty because x = 0 is a padding
	 * point, and setChartSettings only adds labels for indices 1 to 7.
	 */
	private String[] xlable ={"","周一","周二","周三","周四","周五","周六","周日"};  
	/**
	 * Largest daily count of each week. chartMax is the rounded-up Y-axis ceiling derived from
	 * both, and these keep their earlier values when no database row is found.
	 */
	private int lastWeekMax;
	private int thisWeekMax;
	private int chartMax;
	private RelativeLayout static_chart_line_layout;
	private XYSeriesRenderer renderer1 ;
	private XYSeriesRenderer renderer2 ;
	private XYMultipleSeriesDataset mDataset; //设置数据
	private XYMultipleSeriesRenderer mXYMultipleSeriesRenderer; //设置属性
	private StatisticsDBUtil statisticsDBUtil;
	private AccountDBUtil accountDBUtil;
	private AccountInfo accountInfo;
	private StatisticWorkAndArticleDBUtil statisticWorkAndArticleDBUtil;
	private List<StatisticsWorkAndAritcleInfo> statisticsWorkAndAritcleInfoList;
	private ListView listView;
	/**
	 * True means the section is hidden and the next header click shows it. isShowCommentLinear
	 * follows the same rule for the comment section.
	 */
	private boolean isShowZanLinear=true;
	private boolean isShowCommentLinear=true;
	private MyStatisticAdapter myStatisticAdapter;
	/**
	 * Extra pixels added to the list height for expanded row detail sections. The adapter adds to
	 * it and subtracts from it, and setListViewHeightBasedOnChildren adds it to the summed row
	 * heights.
	 */
	private int height=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.my_statistics_activity, getString(R.string.statisticsText), R.mipmap.back, -1, false, false);
		static_chart_line_layout=(RelativeLayout) findViewById(R.id.static_chart_line_layout);
		listView=(ListView) findViewById(R.id.my_statistics_listview);
		zanIcon=(ImageView) findViewById(R.id.my_statistics_myzan_icon);
		commenIcon=(ImageView) findViewById(R.id.my_statistics_mycomment_icon);
		// BusinessInfo is given the handler, so request results come back as the messages handled
		// below.
		businessInfo=new BusinessInfo(this, handler);
		statisticsDBUtil=new StatisticsDBUtil(this);
		statisticWorkAndArticleDBUtil=new StatisticWorkAndArticleDBUtil(this);
		uid=sPrefUtil.getValue("uid", "");
		token=sPrefUtil.getValue("token", "");
		statisticsWorkAndAritcleInfoList=new ArrayList<StatisticsWorkAndAritcleInfo>();
		// Order matters here. The request is sent first and the cached data is drawn at once.
		// initListView creates the adapter that the work-and-article message path uses, and
		// initView must run after getDataFromDB because it reads statisticsInfo.
		getData();
		getDataFromDB();
		initListView();
		initView();
		clickView();
	}

	@Override
	public void LeftButtonClick(HeadLineView view, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView view, View rightImage) {

	}

	private void getData(){
		businessInfo.getStatistics(uid, token);
	}

    private void getDataFromDB() {
    		// Integer.parseInt throws NumberFormatException if uid or any stored daily count is
    		// not a decimal integer. When no row exists, the previous maxima stay (0 on first
    		// load), so chartMax becomes 10 and empty series are drawn.
    		statisticsInfo=statisticsDBUtil.findAccountById(Integer.parseInt(uid));
    		if(statisticsInfo!=null){
    			lastWeekMax=getMax(Integer.parseInt(statisticsInfo.getNum1_1()), Integer.parseInt(statisticsInfo.getNum1_2()), Integer.parseInt(statisticsInfo.getNum1_3()), Integer.parseInt(statisticsInfo.getNum1_4()), 
    	    			Integer.parseInt(statisticsInfo.getNum1_5()), Integer.parseInt(statisticsInfo.getNum1_6()), Integer.parseInt(statisticsInfo.getNum1_7()));
    	    	thisWeekMax=getMax(Integer.parseInt(statisticsInfo.getNum2_1()), Integer.parseInt(statisticsInfo.getNum2_2()), Integer.parseInt(statisticsInfo.getNum2_3()), Integer.parseInt(statisticsInfo.getNum2_4()), 
    	    			Integer.parseInt(statisticsInfo.getNum2_5()), Integer.parseInt(statisticsInfo.getNum2_6()), Integer.parseInt(statisticsInfo.getNum2_7()));
    		}
    		// Example: last week peaks at 37 and this week at 52, so getAllMax receives 52 and
    		// returns 100 as the Y-axis top.
    		chartMax= getAllMax(lastWeekMax, thisWeekMax);
    	    initChart();//初始化图表
	}
    private void initView(){
    	initZanView();
    	initCommentView();
    }
    /**
     * Fills each like counter from statisticsInfo and writes "0" when a field is null or empty.
     * Nothing changes when no row was loaded.
     */
    private void initZanView(){
    	if(statisticsInfo!=null){
    		if(!TextUtils.isEmpty(statisticsInfo.getTotal_zan())){
   		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_myzan_sum)).text(statisticsInfo.getTotal_zan());
   		    }else{
   		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_myzan_sum)).text("0");
   		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getZ_today())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_myzan_today)).text(statisticsInfo.getZ_today());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_myzan_today)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getZ_week())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_myzan_sevenday)).text(statisticsInfo.getZ_week());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_myzan_sevenday)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getZ_week())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_month_zan_sum)).text(statisticsInfo.getZ_month());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_month_zan_sum)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getY_zan())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_artistz_zan_sum)).text(statisticsInfo.getY_zan());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_artistz_zan_sum)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getO_zan())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_organization_zan_sum)).text(statisticsInfo.getO_zan());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_organization_zan_sum)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getC_zan())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_collect_zan_sum)).text(statisticsInfo.getC_zan());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_collect_zan_sum)).text("0");
		    }
    	}
    }
    /**
     * Same pattern for the comment counters, plus the visit count and the two text fields shown
     * beside the chart.
     */
    private void initCommentView(){
    	if(statisticsInfo!=null){
    		if(!TextUtils.isEmpty(statisticsInfo.getTotal_common())){
   		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_mycomment_sum)).text(statisticsInfo.getTotal_common());
   		    }else{
   		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_mycomment_sum)).text("0");
   		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getC_today())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_mycomment_today)).text(statisticsInfo.getC_today());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_mycomment_today)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getC_week())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_mycomment_sevenday)).text(statisticsInfo.getC_week());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_mycomment_sevenday)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getC_month())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_month_comment_sum)).text(statisticsInfo.getC_month());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_month_comment_sum)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getY_common())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_artist_comment_sum)).text(statisticsInfo.getY_common());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_artist_comment_sum)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getO_common())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_organization_comment_sum)).text(statisticsInfo.getO_common());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_organization_comment_sum)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getC_common())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_collect_comment_sum)).text(statisticsInfo.getC_common());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_collect_comment_sum)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getVisit_count())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.static_chart_accunt)).text(statisticsInfo.getVisit_count());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.static_chart_accunt)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getTimed())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.static_chart_timed)).text(statisticsInfo.getTimed());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.static_chart_timed)).text("0");
		    }
    		if(!TextUtils.isEmpty(statisticsInfo.getCreate_time())){
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.static_chart_create_time)).text(statisticsInfo.getCreate_time());
		    }else{
		    	((MyAqueryUtil)mAqueryUtil.id(R.id.static_chart_create_time)).text("0");
		    }
    	}
    }
    /**
     * Makes the like and comment headers into toggles. Each click flips its flag, shows or hides
     * the details and swaps the arrow icon between down (shown) and up (hidden).
     */
    private void clickView(){
    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_myzan)).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isShowZanLinear){
					((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_myzan_linear)).visibility(View.VISIBLE);
					zanIcon.setImageResource(R.mipmap.icon_down);
					isShowZanLinear=false;
				}else{
					((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_myzan_linear)).visibility(View.GONE);
					zanIcon.setImageResource(R.mipmap.icon_up);
					isShowZanLinear=true;
				}
			}
		});
    	((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_mycomment)).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isShowCommentLinear){
					((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_mycomment_linear)).visibility(View.VISIBLE);
					commenIcon.setImageResource(R.mipmap.icon_down);
					// The list height is recomputed after the comment section changes visibility,
					// and the extra height from expanded rows is kept.
					setListViewHeightBasedOnChildren(listView,height);
					isShowCommentLinear=false;
				}else{
					((MyAqueryUtil)mAqueryUtil.id(R.id.my_statistics_mycomment_linear)).visibility(View.GONE);
					commenIcon.setImageResource(R.mipmap.icon_up);
					setListViewHeightBasedOnChildren(listView,height);
					isShowCommentLinear=true;
				}
			}
		});
    }

	
	
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so these
     * cases run there and may touch views directly.
     */
    private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On this message the stored statistics are read again, the chart and counters are
			// redrawn, and page 1 of work and article statistics is requested with page size 10.
			// That result is handled as STATISTICWORKANDARTICLESUCCESS.
			case BusinessInfo.GETMYWORKLISTSUCCESS:
				// 刷新统计图表并请求作品与文章统计
				getDataFromDB();
				initView();
				businessInfo.getStatisticsWorkAndAritcle(uid, token,"1","10");
				break;
			case BusinessInfo.STATISTICWORKANDARTICLESUCCESS:
				// 从数据库载入作品与文章统计
				getStatisticWorkAndArticDataFromDB();
				break;
			case BusinessInfo.EXITLOGIN:
				// Shows a dialog built by ToolUtil with the exit-login message, passing
				// businessInfo and the activity manager.
				ToolUtil.dialog(MystatisticsActivity.this, mactivityManager, businessInfo, R.string.exiteLogonText2);
				break;

			default:
				break;
			}
		}

    };
    /**
     * Appends stored rows that are not yet in the adapter. fetchPlacesCount gives the stored row
     * count, and the loop starts at the adapter list size so rows already shown are skipped.
     * Example: with 10 shown and 20 stored, rows fetched by index 10 to 19 are inserted at those
     * positions.
     */
    private void getStatisticWorkAndArticDataFromDB(){
    	int intentId = (int) statisticWorkAndArticleDBUtil.fetchPlacesCount();
    	if (intentId > 0) {// 已存在
			for (int i = myStatisticAdapter.statisticsInfoList.size(); i < intentId; i++) {
				StatisticsWorkAndAritcleInfo statisticsWorkAndAritcleInfo = statisticWorkAndArticleDBUtil.findAccountById(i);
				statisticsWorkAndAritcleInfoList.add(i, statisticsWorkAndAritcleInfo);
			}
			// The adapter was built with this same list instance, so the added rows are already in
			// it. The assignment keeps both pointing at one list before the refresh.
			myStatisticAdapter.statisticsInfoList=statisticsWorkAndAritcleInfoList;
			myStatisticAdapter.notifyDataSetChanged();
		}
		// Runs even when the count is 0, so the list height always reflects the current rows and
		// the extra expanded height.
		setListViewHeightBasedOnChildren(listView,height);
    }
    /**
     * Binds the adapter to the shared list, which starts empty. Item clicks do nothing here,
     * because expansion is handled by the click listener on each row's header inside the adapter.
     */
    private void initListView() {
		myStatisticAdapter = new MyStatisticAdapter(this, statisticsWorkAndAritcleInfoList);
		listView.setAdapter(myStatisticAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page is requested only when scrolling stops with the last row visible.
				// Example: nowpage 9 becomes 10 and page 10 is requested, after which no more
				// requests are sent. Results come back through the handler.
				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
						&& (view.getLastVisiblePosition() == view.getCount() - 1)) {// 滚动停止且已到最底部时加载下一页
					if (nowpage < 10) {
						nowpage++;
						businessInfo.getStatisticsWorkAndAritcle(uid, token, String.valueOf(nowpage), "10");
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}
    /**
     * Sets the ListView height so all rows fit at once. Each row is built fresh with getView(i,
     * null, listView) and measured with spec 0, which is MeasureSpec.UNSPECIFIED, so it reports
     * its height in the layout's default state. Expanded detail sections are not counted here,
     * which is why the caller passes their pixels in height. Returns early without a view or
     * adapter.
     */
    public void setListViewHeightBasedOnChildren(ListView listView,int height) {
        if (listView == null)
            return;

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            //获取ListView的每一个子Item的View
            View listItem = adapter.getView(i, null, listView);

            //测量出View的高度（累加到totalHeight里面）
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        //前面的totalHeight只是得到了所有的子item的高度，再加上ListView本身的分割线高度就好了
        params.height = height+totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
    /**
     * Each call builds fresh series, renderers, dataset and chart, and adds the new chart view to
     * the layout. Series go in this week first, then last week, and the renderers in the same
     * order. So renderer1 (violet) draws this week and renderer2 (lightOrange) draws last week,
     * and the two orders must stay matched.
     */
    private void initChart(){
    	 thisWeekLine = new XYSeries(getString(R.string.thisWeek));
    	 lastWeekLine = new XYSeries(getString(R.string.lastWeek));
    	 renderer1 = new XYSeriesRenderer();
    	 renderer2 = new XYSeriesRenderer();
    	 mDataset = new XYMultipleSeriesDataset();
    	 mXYMultipleSeriesRenderer= new XYMultipleSeriesRenderer();
    	 lastWeekData(lastWeekLine);
    	 thisWeekData(thisWeekLine);
    	
    	initRenderer(renderer1, getResources().getColor(R.color.violet), PointStyle.CIRCLE, true);
    	initRenderer(renderer2, getResources().getColor(R.color.lightOrange), PointStyle.CIRCLE, true);
    	//设置好图表的样式
        mDataset.addSeries(thisWeekLine);
        mDataset.addSeries(lastWeekLine);
    	mXYMultipleSeriesRenderer.addSeriesRenderer(renderer1);
        mXYMultipleSeriesRenderer.addSeriesRenderer(renderer2);
  
        // X runs from 0 to 8 so the zero padding points sit at the edges and the seven days at 1
        // to 7. Y runs from 0 to chartMax.
        setChartSettings(mXYMultipleSeriesRenderer, 0, 8, 0, chartMax);
        chart = ChartFactory.getLineChartView(this, mDataset, mXYMultipleSeriesRenderer);
       static_chart_line_layout.addView(chart, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * Plots last week's seven daily counts at x 1 to 7, framed by zero points at 0 and 8. Nothing
     * is added when no row was loaded, which leaves an empty series.
     */
    private void lastWeekData(XYSeries line){
    	if(statisticsInfo!=null){
    		line.add(0,0);  
            line.add(1, Integer.parseInt(statisticsInfo.getNum1_1()));  
            line.add(2, Integer.parseInt(statisticsInfo.getNum1_2()));  
            line.add(3, Integer.parseInt(statisticsInfo.getNum1_3()));  
            line.add(4, Integer.parseInt(statisticsInfo.getNum1_4()));  
            line.add(5, Integer.parseInt(statisticsInfo.getNum1_5()));  
            line.add(6, Integer.parseInt(statisticsInfo.getNum1_6()));
            line.add(7, Integer.parseInt(statisticsInfo.getNum1_7()));
            line.add(8,0);
    	}

    }
    /**
     * Same layout for this week's seven counts, drawn from the Num2 fields.
     */
    private void thisWeekData(XYSeries line){
    	if(statisticsInfo!=null){
    		line.add(0,0);  
    		line.add(1, Integer.parseInt(statisticsInfo.getNum2_1()));  
    		line.add(2, Integer.parseInt(statisticsInfo.getNum2_2()));  
    		line.add(3, Integer.parseInt(statisticsInfo.getNum2_3()));  
    		line.add(4, Integer.parseInt(statisticsInfo.getNum2_4()));  
    		line.add(5, Integer.parseInt(statisticsInfo.getNum2_5()));  
    		line.add(6, Integer.parseInt(statisticsInfo.getNum2_6()));
    		line.add(7, Integer.parseInt(statisticsInfo.getNum2_7()));
    		line.add(8,0);
    	}
    }
    /**
     * SeriesRenderer必须和 SeriesDataset一一对应 ，而且添加进 XYMultipleSeriesRenderer必须是在 
     * 添加进 XYMultipleSeriesDataset之后，否则无法设置样式 。
     */ 
    private XYSeriesRenderer initRenderer(XYSeriesRenderer renderer,int color,PointStyle style,boolean isFill){ 
        // Styles the given renderer in place and returns it. Both callers ignore the return value.
        renderer.setColor(color);  
        renderer.setDisplayChartValues(true);//设置是否在点上显示数字
        renderer.setChartValuesTextSize(30);//设置折线上的文字大小
        renderer.setPointStyle(style);  
        renderer.setFillPoints(isFill);//在点上画实心圆
        renderer.setLineWidth(2);//所折线的宽度
        renderer.setChartValuesSpacing(12);//控制点上方的字距离与点本身的距离
        return renderer;
    }
    /**
     * 
     * @param mXYMultipleSeriesRenderer ：XYMultipleSeriesRenderer 是整个表的渲染器，用于设置整个坐标图的样式，如开始结束的坐标，背景颜色，xy轴上的样式，对于具体的图样不起作用 
     * @param xMin：X轴的最小值
     * @param xMax：X轴的最大值
     * @param yMin：Y轴的最小值
     * @param yMax：Y轴的最大值
     */
    protected void setChartSettings(XYMultipleSeriesRenderer mXYMultipleSeriesRenderer, double xMin, double xMax, double yMin, double yMax) {  
        mXYMultipleSeriesRenderer.setShowLabels(true); //在YX轴上显示标签 
        mXYMultipleSeriesRenderer.setApplyBackgroundColor(true); //使用下方配置的背景色
        mXYMultipleSeriesRenderer.setMarginsColor(getResources().getColor(R.color.white));//边距区域设为白色
		mXYMultipleSeriesRenderer.setBackgroundColor(getResources().getColor(R.color.white));
        mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);  
        mXYMultipleSeriesRenderer.setZoomEnabled(false);// 设置XY轴是否可以放大缩小  
        mXYMultipleSeriesRenderer.setAxisTitleTextSize(40);
        mXYMultipleSeriesRenderer.setLabelsTextSize(25);//设置标签字体大小，这里是XY坐标轴的数字
        
        //设置XY轴最大最小的值
        mXYMultipleSeriesRenderer.setXAxisMin(xMin);
        mXYMultipleSeriesRenderer.setXAxisMax(xMax);
        mXYMultipleSeriesRenderer.setYAxisMin(yMin);
        mXYMultipleSeriesRenderer.setYAxisMax(yMax);
        //设置X,Y外框的颜色          
        mXYMultipleSeriesRenderer.setXLabelsColor(this.getResources().getColor(R.color.black));
        mXYMultipleSeriesRenderer.setAxesColor(this.getResources().getColor(R.color.black));
        mXYMultipleSeriesRenderer.setLabelsColor(this.getResources().getColor(R.color.black));
        mXYMultipleSeriesRenderer.setGridColor(this.getResources().getColor(R.color.line));
        mXYMultipleSeriesRenderer.setShowGrid(true); 
        mXYMultipleSeriesRenderer.setYLabels(10);//Y轴标签数量
        
        // Zero numeric X labels leaves only the weekday text labels added at the end of this
        // method.
        mXYMultipleSeriesRenderer.setXLabels(0);
        mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        mXYMultipleSeriesRenderer.setPointSize(8);//设置折线上面的点的大小
        mXYMultipleSeriesRenderer.setShowLegend(false);  
        mXYMultipleSeriesRenderer.setLegendTextSize(40);
        mXYMultipleSeriesRenderer.setClickEnabled(true);//用户是否可以点击视图
        mXYMultipleSeriesRenderer.setMargins(new int[] { 0, 60, 100, 0 });
       

        mXYMultipleSeriesRenderer.setZoomEnabled(false, false); 
        mXYMultipleSeriesRenderer.setPanEnabled(false, false);
        
        mXYMultipleSeriesRenderer.setYLabelsPadding(12);//设置Y轴字距轴线的距离

        // Labels are placed only at x 1 to 7, so the padding positions 0 and 8 stay blank.
        for (int i = 1; i <8; i++) { mXYMultipleSeriesRenderer.addXTextLabel(i, xlable[i]); }
    }  
	/**
	 * Rounds the larger weekly maximum up to the next power of ten, from 10 to 1,000,000, to get
	 * the Y-axis ceiling. Values 0 to 9 give 10, and an exact power moves up a step (10 gives
	 * 100). Values of 1,000,000 or more, or negative values, match no branch and are returned
	 * unchanged.
	 */
	private int getAllMax(int lastWeekMax,int thisWeekMax){
		int max =0;
		max=lastWeekMax>thisWeekMax?lastWeekMax:thisWeekMax;
		if(10>max&&max>=0){
			max=10;
		}else if(100>max&&max>=10){
			max=100;
		}else if(1000>max&&max>=100){
			max=1000;
		}else if(10000>max&&max>=1000){
			max=10000;
		}else if(100000>max&&max>=10000){
			max=100000;
		}else if(1000000>max&&max>=100000){
			max=1000000;
		}
		return max;
	}
	/**
	 * Returns the largest of seven daily counts by comparing each one against a running maximum
	 * that starts from the larger of the first two.
	 */
	private int getMax(int num1,int num2,int num3,int num4,int num5,int num6,int num7){
		int max =0;
		max=num1>num2?num1:num2;
		max=num3>max?num3:max;
		max=num4>max?num4:max;
		max=num5>max?num5:max;
		max=num6>max?num6:max;
		max=num7>max?num7:max;
		return max;
	}
	/**
	 * Adapter for per-work statistics rows. Its list field is public so the activity can replace
	 * it. Its header clicks change the outer activity's height field and call
	 * setListViewHeightBasedOnChildren, so it relies on being an inner class of this activity.
	 */
	public class MyStatisticAdapter extends BaseAdapter {
		/**
		 * Detail section height used when expanding; ImageUtil.dip2px turns it into heightItemPx.
		 * When a section collapses, this is overwritten with that section's current getHeight().
		 */
		private int heightItem = 410;//单位dp
		/**
		 * Amount most recently added to the outer height on expand. The same amount is subtracted
		 * again on collapse.
		 */
		private int heightItemPx;//单位px
		/**
		 * Position of the last row whose header was clicked. It starts at 0.
		 */
		private int mPosition;
		public View view;
		public List<StatisticsWorkAndAritcleInfo> statisticsInfoList;
		private Context context;
		private LayoutInflater inflater;
		public MyStatisticAdapter(Context context, List<StatisticsWorkAndAritcleInfo> statisticsInfoList) {
			this.context = context;
			this.statisticsInfoList = statisticsInfoList;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return statisticsInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return statisticsInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			this.view = view;
			final ViewHolder holder;
			// Rows are inflated once and their child views cached in a ViewHolder on the tag, and
			// recycled rows reuse it. Every field is rebound below, so a recycled row shows its
			// current item.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.my_statistic_listview_item, null);
				holder.title = (TextView) view.findViewById(R.id.my_statistics_listview_item_title);
				holder.linea = (LinearLayout) view.findViewById(R.id.my_statistics_listview_item_liner);
				holder.lineaItem = (LinearLayout) view.findViewById(R.id.my_statistics_listview_item_liner_item);
				holder.icon_up=(ImageView) view.findViewById(R.id.my_statistics_listview_item_image);
				holder.createTime=(TextView) view.findViewById(R.id.my_statistics_listview_item_time);
				holder.visitNum=(TextView) view.findViewById(R.id.my_statistics_listview_item_visitnum);
				holder.zanNum=(TextView) view.findViewById(R.id.my_statistics_listview_item_zanNum);
				holder.comment=(TextView) view.findViewById(R.id.my_statistics_listview_item_comment);
				holder.artistZan=(TextView) view.findViewById(R.id.my_statistics_listview_item_artistZan);
				holder.organizationZan=(TextView) view.findViewById(R.id.my_statistics_listview_item_organizationZan);
				holder.collectZan=(TextView) view.findViewById(R.id.my_statistics_listview_item_collectZan);
				holder.artistComment=(TextView) view.findViewById(R.id.my_statistics_listview_item_artistComment);
				holder.organizationComment=(TextView) view.findViewById(R.id.my_statistics_listview_item_organizationComment);
				holder.collectComment=(TextView) view.findViewById(R.id.my_statistics_listview_item_collectComment);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setText(statisticsInfoList.get(position).getWork_name());
			holder.createTime.setText(statisticsInfoList.get(position).getCreate_time());
			holder.visitNum.setText(statisticsInfoList.get(position).getVisit_num());
			holder.zanNum.setText(statisticsInfoList.get(position).getZan_num());
			holder.comment.setText(statisticsInfoList.get(position).getCommon_num());
			holder.artistZan.setText(statisticsInfoList.get(position).getY_zan());
			holder.organizationZan.setText(statisticsInfoList.get(position).getO_zan());
			holder.collectZan.setText(statisticsInfoList.get(position).getC_zan());
			holder.artistComment.setText(statisticsInfoList.get(position).getY_common());
			holder.organizationComment.setText(statisticsInfoList.get(position).getO_common());
			holder.collectComment.setText(statisticsInfoList.get(position).getC_common());
			final View itemView = view;
			// A new listener is set on every bind and captures this position, holder and row view.
			// It replaces the listener left from the row's previous item.
			holder.linea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the row's detail section. Expanding adds the converted height to the
					// shared extra height. Collapsing stores the section's height into heightItem
					// and subtracts the last heightItemPx unless height is already 0. Either way
					// the list is then resized.
					int visibility=holder.lineaItem.getVisibility();
					if(mPosition==position){
						if(View.GONE==visibility ){
							holder.lineaItem.setVisibility(View.VISIBLE);
							holder.lineaItem=(LinearLayout) itemView.findViewById(R.id.my_statistics_listview_item_liner_item);
							holder.icon_up.setImageResource(R.mipmap.icon_down);
							heightItemPx=ImageUtil.dip2px(context,heightItem);
							height=height+heightItemPx;
							setListViewHeightBasedOnChildren(listView,height);
						}else if(visibility==View.VISIBLE){
							heightItem=holder.lineaItem.getHeight();
							holder.lineaItem.setVisibility(View.GONE);
							holder.icon_up.setImageResource(R.mipmap.icon_up);
							if(height!=0){
							height=height-heightItemPx;
							}
							setListViewHeightBasedOnChildren(listView,height);
						}
					}else if(mPosition!=position){
						// The only difference from the same-row branch: the clicked position is
						// recorded first, then the same toggle runs.
						mPosition=position;
						if(View.GONE==visibility ){
							holder.lineaItem.setVisibility(View.VISIBLE);
							holder.icon_up.setImageResource(R.mipmap.icon_down);
							heightItemPx=ImageUtil.dip2px(context,heightItem);
							height=height+heightItemPx;
							setListViewHeightBasedOnChildren(listView,height);
						}else if(visibility==View.VISIBLE){
							heightItem=holder.lineaItem.getHeight();
							holder.lineaItem.setVisibility(View.GONE);
							holder.icon_up.setImageResource(R.mipmap.icon_up);
							if(height!=0){
							height=height-heightItemPx;
							}
							setListViewHeightBasedOnChildren(listView,height);
						}
					}
				}
			});
			
			return view;
		}

		/**
		 * Caches the row's child views, found once at inflation. lineaItem is the collapsible
		 * detail section, linea is its clickable header and icon_up is its arrow.
		 */
		public class ViewHolder {
			TextView title;
			TextView visitNum;
			TextView zanNum;
			TextView comment;
			TextView createTime;
			TextView artistZan;
			TextView organizationZan;
			TextView collectZan;
			TextView artistComment;
			TextView organizationComment;
			TextView collectComment;
			LinearLayout linea;
			LinearLayout lineaItem;
			ImageView icon_up;
		}
	}
}
