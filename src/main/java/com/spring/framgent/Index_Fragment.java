/*
 * Runs the app's home screen: a login/logout label, a row of service buttons, a tappable logo and
 * an auto-scrolling image strip whose pictures come from the server. Each resume reads the stored
 * account into username and logintype, then SendImageData asks for the image list. AnalysisData
 * turns each entry into a GetImage address and posts a message that MyHandler uses to show the
 * logo and feed the strip. Most buttons check the shared App login flag first and open the login
 * screen when it is not 1. The lock and unlock buttons ask for confirmation, then SendHttpData
 * posts the current account with a card status and toasts the reply.
 */
package com.spring.framgent;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.spring.activity.AceActivity;
import com.spring.activity.LoginActivity;
import com.spring.activity.MyAccountActivity;
import com.spring.activity.MyBillActivity;
import com.spring.activity.QueryKQInfoActivity;
import com.spring.activity.UpdatePassActivity;
import com.spring.adapter.ImageAdapter;
import com.spring.gowhere.R;
import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.ImageData;
import com.spring.model.ReturnImageList;
import com.spring.tool.App;
import com.spring.util.Constant;
import com.spring.util.ImageBetter;
import com.spring.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Index_Fragment extends Fragment implements OnClickListener,
		OnPageChangeListener {
	private View view;
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	/**
	 * Five entries. Their length is the slide count for the range checks, onPageSelected and the
	 * strip's side buffer, and instantiateItem passes the entries on as image resources.
	 */
	private static final int[] pics = { 0, 1, 2, 3, 4 };
	private ImageView[] dots;
	/**
	 * Position of the dot that is currently disabled. It starts at 0 and only setCurDot changes
	 * it.
	 */
	private int currentIndex;
    private TextView btnloading;//登录按钮
    /**
     * The no-argument Handler binds to the looper of the thread that runs onCreate, so
     * handleMessage runs there and not on the thread that parsed the reply.
     */
    public MyHandler myHandler;
    /**
     * GetImage addresses for indices 1 to 5, rebuilt on each parse. It stays null until the first
     * reply is parsed, and while it is null MyHandler does not build the strip.
     */
    public String []urls;
    ReturnImageList imagelist;
     
    
    LinearLayout.LayoutParams mParams = null;
    /**
     * Sent with every request. It is filled from the user_info preferences while logged in, and
     * AnalysisData resets it to "" and logintype to "0" when either one is empty.
     */
    String username="";
    String logintype=null;
	private DisplayImageOptions options;
	
	private ViewFlow viewFlow;
	
	private int width;
	private int height;
	
	private List<ImageView> listviews;
	private ImageBetter imageBetter;
	
	private RelativeLayout relativeLayout;
	/**
	 * Logo address for index 0. Unlike the strip addresses it is a field, so it keeps its last
	 * value from one parse to the next.
	 */
	String Imageurl=null;
	private ImageView logoimage;
	/**
	 * Entries of the latest image reply, in server order. It is null before the first reply, and
	 * the logo click checks for that.
	 */
	List<ImageData> list=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The account is read before onCreateView so the first label check sees it, and the global
		// image loader is configured before any image can be requested.
		super.onCreate(savedInstanceState);
		readStoredAccount();
		
		initImageLoader(getActivity());
		imageBetter = ImageBetter.getInstance();
		options = ImageOptions.getLoadImageOptions();
		myHandler = new MyHandler();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A sign-in or sign-out made on another screen is taken up on every resume: the stored
		// account is read again and the label follows the login flag.
		readStoredAccount();
		btnloading.setText(App.getInstance().isLogin==1 && !"".equals(username) ? "退出系统" : "登录");
		// The image list is fetched again on every resume, so the logo and strip are rebuilt with
		// the account just read.
		SendImageData();
	}

	private void readStoredAccount() {
		// Reads only while the flag is 1; otherwise username and logintype keep their last values.
		// Both become "" when the preferences lack the key.
		if (App.getInstance().isLogin==1) {
			SharedPreferences sp=getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
			username=sp.getString("username", "");
			logintype=sp.getString("logintype", "");
		}
	}
	/**
	 * Configures the shared ImageLoader: load threads run two below normal priority (5 - 2 = 3),
	 * only one size of each image is kept in memory, disk cache files are named by an MD5 hash,
	 * and queued loads run newest first.
	 */
	@SuppressWarnings("deprecation")
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.index, container, false);
		
		btnloading=(TextView) view.findViewById(R.id.btnloading);
		
		

		//使用图片
		logoimage=(ImageView) view.findViewById(R.id.logoimage);
		// Opens the link of the first entry in list, whatever its ImageIndex, with any app that
		// handles ACTION_VIEW. Before a reply has been parsed the tap does nothing.
		logoimage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (list!=null && list.size()>0 ) {
					String linkUrl=list.get(0).getLinkUrl();
					Intent it = new Intent();  
					it.setAction(Intent.ACTION_VIEW); 

					Uri content_url = Uri.parse(linkUrl);
					it.setData(content_url);
					
					try {
						getActivity().startActivity(it);
					} catch (ActivityNotFoundException e) {
						// An empty link, or one that nothing on the phone opens.
						e.printStackTrace();
					}
				}
				
			}
		});
		
		
		System.out.println(App.getInstance().isLogin);
		// The label follows the shared login flag, and "退出系统" is shown only when a username was
		// loaded in onCreate. onResume sets it again by the same rule.
		if (App.getInstance().isLogin==0) {
			btnloading.setText("登录");
		}else{
			if (username!=null && !"".endsWith(username)) {
				btnloading.setText("退出系统");
				App.getInstance().isLogin=1;
			}
		}
		
		
		// Logged out, this opens the login screen. Logged in, it asks for confirmation, and
		// confirming only resets the label and the shared flag; the preferences and username keep
		// the account.
		btnloading.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		if (App.getInstance().isLogin==0) {
			Intent intent=new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
				}else{ 
					if (App.getInstance().isLogin==1) {
						new AlertDialog.Builder(getActivity())
						  
					    .setTitle("提示") 
					    .setMessage("你确定要退出系统吗？") 
					    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					     
					    	
					     public void onClick(DialogInterface dialog, int which) { 
					 
					      btnloading.setText("登录");
					      App.getInstance().isLogin=0;
					      
					    
					     } 
					    }) 
					    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					     
					     public void onClick(DialogInterface dialog, int which) {
					      //点击“返回”后的操作,这里不设置没有任何操作	

					     
					    
					     } 
					    }).show();
					}
				
				}
			
		}
	});
		// The user-account and top-up buttons only toast that the module is still under
		// development.
		Button button=(Button) view.findViewById(R.id.btnshouye_yhzh);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(),
						"该模块正在开发中。。。", 2)
						.show();
				
			}
		});
		
		/*** 我的账单 ***/
		Button btnmybill=(Button) view.findViewById(R.id.btnshouye_wdzd);
		btnmybill.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	// Same gate as the other account buttons: any flag value other than 1 toasts a login prompt
	// and opens LoginActivity instead of the target screen.
	if (App.getInstance().isLogin!=1) {
		Toast.makeText(getActivity(),
			"请先登录", 2)
			.show();
		Intent intent=new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		startActivity(intent);
			}else{
				Intent intent=new Intent();
				intent.setClass(getActivity(), MyBillActivity.class);
				startActivity(intent);
			}
				
			}
		});
		
	/*** 我的账户 ***/
		Button btnmyaccount=(Button) view.findViewById(R.id.btnshouye_wdzh);
		btnmyaccount.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				if (App.getInstance().isLogin!=1) {
				Toast.makeText(getActivity(),
					"请先登录", 2)
					.show();
				Intent intent=new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
					}else{
						Intent intent=new Intent();
						intent.setClass(getActivity(), MyAccountActivity.class);
						startActivity(intent);
					}
			}
		});
		
		
	/*** 自助解挂 ***/
		Button btnunlock=(Button) view.findViewById(R.id.btnshouye_zzjg);
		// The connection is checked when the action is confirmed, so the button works once the
		// phone is back online.
		btnunlock.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (App.getInstance().isLogin!=1) {
				Toast.makeText(getActivity(),
					"请先登录", 2)
					.show();
				Intent intent=new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
					}else{
						
						
						new AlertDialog.Builder(getActivity())
						  
					    .setTitle("提示") 
					    .setMessage("你确定要解挂吗？") 
					    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					     
					     public void onClick(DialogInterface dialog, int which) { 
					      //点击“确认”后的操作
					    	boolean islianwang=new Constant().isConnect(getActivity());
					    	if (islianwang) {
								// run() is called directly rather than on a new thread, and it
								// only builds the request and hands it to RestClient. Card status
								// "1" selects the unlock texts in SendHttpData.
								SendHttpData sendhttpdata=new SendHttpData(App.getInstance().url+"/LockCard", "1");
								sendhttpdata.run();
							}else{
								Toast.makeText(getActivity(), "请检查手机是否联网！", 2).show();
							}
					      
					     } 
					    }) 
					    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					     
					     public void onClick(DialogInterface dialog, int which) {
					      //点击“返回”后的操作,这里不设置没有任何操作	

					     
					    
					     } 
					    }).show();
					}
				
			}
		});
/*** 修改密码 ***/
		Button btnupdatepass=(Button) view.findViewById(R.id.btnshouye_updatepass);
		btnupdatepass.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (App.getInstance().isLogin!=1) {
					Toast.makeText(getActivity(),
						"请先登录", 2)
						.show();
					Intent intent=new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);	
				}else{
					Intent intent=new Intent();
				intent.setClass(getActivity(), UpdatePassActivity.class);
				startActivity(intent);
				}
				
			}
		});
		
/*** 身份验证***/
		Button btnidentity=(Button) view.findViewById(R.id.btnshouye_sfrz);
		btnidentity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (App.getInstance().isLogin!=1) {
					Toast.makeText(getActivity(),
						"请先登录", 2)
						.show();
					Intent intent=new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);	
				}else{
					Intent intent=new Intent();
					intent.setClass(getActivity(), QueryKQInfoActivity.class);
					startActivity(intent);	
				}
				
			}
		});
		
/*** 自助挂失***/
		Button btnreportloss=(Button) view.findViewById(R.id.btnshouye_zzgs);
		// Same rule as the unlock button.
    		btnreportloss.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				
					if (App.getInstance().isLogin!=1) {
					Toast.makeText(getActivity(),
						"请先登录", 2)
						.show();
					Intent intent=new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
						}else{
							
							
							new AlertDialog.Builder(getActivity())
							  
						    .setTitle("提示") 
						    .setMessage("你确定要挂失吗？") 
						    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						     
						     public void onClick(DialogInterface dialog, int which) { 
						      //点击“确认”后的操作
						    	 boolean islianwang=new Constant().isConnect(getActivity());
						    	 if (islianwang) {
										// Same request as unlock, but with card status "2", which
										// selects the report-loss texts.
										SendHttpData sendhttpdata=new SendHttpData(App.getInstance().url+"/LockCard", "2");
										sendhttpdata.run();
									}else{
										Toast.makeText(getActivity(), "请检查手机是否联网！", 2).show();
									}
						
						    
						     } 
						    }) 
						    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
						     
						     public void onClick(DialogInterface dialog, int which) {
						      //点击“返回”后的操作,这里不设置没有任何操作	

						     
						    
						     } 
						    }).show();
						}
					}
		         	});
/*** 自助充值***/
		Button btnshouye_zzcz=(Button) view.findViewById(R.id.btnshouye_zzcz);
		btnshouye_zzcz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(),
						"该模块正在开发中。。。", 2)
						.show();
			}
		});
/*** 收支分析***/
		Button btnshouzhi=(Button) view.findViewById(R.id.btnshouye_szfx);
		btnshouzhi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (App.getInstance().isLogin!=1) {
					Toast.makeText(getActivity(),
						"请先登录", 2)
						.show();
					Intent intent=new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);	
				}else{
			Intent intent=new Intent();
			intent.setClass(getActivity(), AceActivity.class);
			startActivity(intent);
				}
			}
		});
		// Screen width in pixels. The height keeps a 240:670 ratio with integer division, e.g.
		// 1080 wide gives 1080*240/670 = 386.
		width=this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
		height=width*240/670;
		views=new ArrayList<View>();
		mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		
		// Only looked up here. The strip gets its adapter in MyHandler once image addresses exist.
		viewFlow=(ViewFlow) view.findViewById(R.id.viewflow);
		return view;
	}

	
	private void setCurView(int position) {
		// Positions outside 0..4 are ignored; the range comes from the length of pics.
		if (position < 0 || position >= pics.length) {
			return;
		}
		vp.setCurrentItem(position);
		
	}

	private void setCurDot(int positon) {
		// Disables the dot at the new position and enables the old one again. Same position or out
		// of range returns early; e.g. moving from 0 to 3 turns dots[3] off and dots[0] back on,
		// and currentIndex becomes 3.
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}
		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		// Asks the parent views not to take over the touch stream while a page moves, so a
		// horizontal drag stays with the pager.
		vp.requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onPageSelected(int pos) {

		int index = pos;
		// Pages 0 and pics.length+1 are end copies. With five pictures, landing on 0 jumps to 5
		// and landing on 6 jumps to 1, without animation so the jump isn't seen; pages 1 to 5 stay
		// where they are.
		if (pos == 0) {
			index = pics.length;
		} else if (pos == pics.length + 1) {
			index = 1;
		}

		if (pos != index) {
			vp.setCurrentItem(index, false);
		}
	}
	
	/**
	 * Pages come from listviews; the adapter places the existing ImageView for each position
	 * instead of creating one.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView view = listviews.get(position);
			container.removeView(view);
			// Clearing the bitmap after removal drops the page's hold on its image.
			view.setImageBitmap(null);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Position 0 takes pics[2], the last position takes pics[0], and any other p takes
			// pics[p-1], e.g. position 3 shows pics[2].
			if (position == 0) {
				listviews.get(position).setImageResource(pics[2]);
			} else if (position == listviews.size() - 1) {
				listviews.get(position).setImageResource(pics[0]);
			} else {
				listviews.get(position).setImageResource(pics[position - 1]);
			}
			
			container.addView(listviews.get(position));
			
			return listviews.get(position);
		}
		

		@Override
		public int getCount() {
			return listviews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the view itself, so an identity check is enough.
			return arg0 == arg1;
		}
	}
    /**
     * Builds the request from the current username and logintype, sending type "0" when logintype
     * is null or empty. The success and failure handlers both parse any non-empty body, so an
     * error reply that still carries an ImageList updates the screen; parse errors are only
     * logged.
     */
    public void SendImageData(){
            String url=App.getInstance().url+"/QueryImage";	
		    RequestParams requestparams = new RequestParams(url, "POST");
		    
		    requestparams.put("LoginAccount", username);
		    if (TextUtils.isEmpty(logintype) ) {
		    	requestparams.put("LoginType", "0");
			}else{
		    	 requestparams.put("LoginType", logintype);
			}
		    
		   
		    
		    TextHttpResponseHandler textHttpResponseHandler=new TextHttpResponseHandler() {
			
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					Log.e("TAG", "responseString---"+responseString);
					if (responseString!=null) {
						try {
							if (!"".equals(responseString)) {
								AnalysisData(responseString);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					 Log.e("TAG", "responseString---"+responseString);
					 if (responseString!=null) {
						 try {
							if (!"".equals(responseString)) {
								AnalysisData(responseString);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
						
				}
			};
	     
			try {
				// Any exception while starting the request is logged, and the screen keeps its
				// previous images.
				RestClient.get(url, requestparams, textHttpResponseHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
   /** 
    * 解析JSON数据 
    * @param strReulst 
    * @throws JSONException 
    */  
   private void AnalysisData(String strReulst)throws JSONException {  
	  
	  // Throws when the body is not a JSON object or has no ImageList array; in that case no
	  // message is sent and nothing on screen changes.
	  JSONObject jo = new JSONObject(strReulst);
	  JSONArray ja = jo.getJSONArray("ImageList"); 
	 
	   // New containers on every parse, and list replaces the one the logo click reads.
	   imagelist=new ReturnImageList();
	   list=new ArrayList<ImageData>();
	   
	   // Locals that start null on each parse, so an index missing from the reply leaves its place
	   // in urls null.
	   String Imageurl1=null;
	   String Imageurl2=null;
	   String Imageurl3=null;
	   String Imageurl4=null;
	   String Imageurl5=null;
	   
	   for (int i = 0; i < ja.length(); ++i) {
		 
		   ImageData imagedata=new ImageData();
		 
		   JSONObject object=ja.getJSONObject(i);
		   // Each entry needs an int ImageIndex and a LinkUrl, or the parse throws partway through
		   // and no message is sent.
		   imagedata.setImageIndex(object.getInt("ImageIndex"));
		   imagedata.setLinkUrl(object.getString("LinkUrl"));
		   
		   switch (object.getInt("ImageIndex")) {
		case 0:
			   // Index 0 is the logo image, not a carousel slide. Without a stored account and login
			   // type, the fields themselves are reset to "" and "0", so every later request from
			   // this fragment, including SendHttpData, goes out with the empty account and type 0
			   // until onResume reads a sign-in.
			   if (username!=null && !"".equals(username) && (logintype!=null && !logintype.equals("")) ) {
				   // E.g. account "a", type "1" and index 0 give the server base followed by
				   // /GetImage?LoginAccount=a&LoginType=1&ImageIndex=0.
				   Imageurl=App.getInstance().url+"/"+"GetImage?LoginAccount="+username+"&LoginType="+logintype+"&ImageIndex="+object.getInt("ImageIndex");
			   }else{
				   username="";
				   logintype="0";
				   Imageurl=App.getInstance().url+"/"+"GetImage?LoginAccount="+username+"&LoginType="+logintype+"&ImageIndex="+object.getInt("ImageIndex");
			   }
			   
			   break;

		// Indices 1 to 5 follow the same rule as index 0 and fill the strip addresses; any other
		// index builds nothing.
		case 1:
			if (username!=null && !"".equals(username) && (logintype!=null && !logintype.equals("")) ) {
				Imageurl1=App.getInstance().url+"/"+"GetImage?LoginAccount="+username+"&LoginType="+logintype+"&ImageIndex="+object.getInt("ImageIndex");
			 }else{
				   username="";
				   logintype="0";
				   Imageurl1=App.getInstance().url+"/"+"GetImage?LoginAccount="+username+"&LoginType="+logintype+"&ImageIndex="+object.getInt("ImageIndex");
				   System.out.println(Imageurl1);
			   }
			break;
		case 2:
			if (username!=null && !"".equals(username) && (logintype!=null && !logintype.equals("")) ) {
				Imageurl2=App.getInstance().url+"/"+"GetImage?LoginAccount="+username+"&LoginType="+logintype+"&ImageIndex="+object.getInt("ImageIndex");
			   }else{
				   username="";
				   logintype="0";
				   Imageurl2=App.getInstance().url+"/"+"GetImage?LoginAccount="+username+"&LoginType="+logintype+"&ImageIndex="+object.getInt("ImageIndex");
			   }
			
			break;
		case 3:
			if (username!=null && !"".equals(username) && (logintype!=null && !logintype.equals("")) ) {
				Imageurl3=App.getInstance().url+"/"+"GetImage?LoginAccount="+username+"&LoginType="+logintype+"&ImageIndex="+object.getInt("ImageIndex");
			   }else{
				   username="";
				   logintype="0";
				   Imageurl3=App.getInstance().url+"/"+"GetImage?LoginAccount="+username+"&LoginType="+logintype+"&ImageIndex="+object.getInt("ImageIndex");
			   }
			
			break;
		case 4:
			if (username!=null && !"".equals(username) && (logintype!=null && !logintype.equals("")) ) {
				Imageurl4=App.getInstance().url+"/"+"GetImage?LoginAccount="+username+"&LoginType="+logintype+"&ImageIndex="+object.getInt("ImageIndex");
			   }else{
				   username="";
				   logintype="0";
				   Imageurl4=App.getInstance().url+"/"+"GetImage?LoginAccount="+username+"&LoginType="+logintype+"&ImageIndex="+object.getInt("ImageIndex");
			   }
			
			break;
		case 5:
			if (username!=null && !"".equals(username) && (logintype!=null && !logintype.equals("")) ) {
				Imageurl5=App.getInstance().url+"/"+"GetImage?LoginAccount="+username+"&LoginType="+logintype+"&ImageIndex="+object.getInt("ImageIndex");
			   }else{
				   username="";
				   logintype="0";
				   Imageurl5=App.getInstance().url+"/"+"GetImage?LoginAccount="+username+"&LoginType="+logintype+"&ImageIndex="+object.getInt("ImageIndex");
			   }
			
			break;

		default:
			break;
		}
		  
		   
		  // Picks the address for this entry's own index, which the switch has just set; indices
		  // outside 0..5 get null.
		  String[] slots={Imageurl,Imageurl1,Imageurl2,Imageurl3,Imageurl4,Imageurl5};
		  int slot=object.getInt("ImageIndex");
		  imagedata.setImage(slot>=0 && slot<slots.length ? slots[slot] : null);
		  
		   list.add(imagedata);
		   
	   }
	 
               // arg1 1 is the only case MyHandler acts on.
               Message msg=new Message();
			   msg.arg1=1;
			   
			   myHandler.sendMessage(msg);
                          
                             Log.e("dfsd", "aaa---"+Imageurl1+"----"+Imageurl2);
                    
                    // Places 0 to 4 of urls hold indices 1 to 5, so the logo address stays out of
                    // the strip.
                    urls= new String[]{Imageurl1,Imageurl2,Imageurl3,Imageurl4,Imageurl5};
			   imagelist.setImageList(list);
		 	   
   }  


	@Override
	public void onClick(View v) {
		// The tag must hold an Integer; a missing tag fails on unboxing. The same position moves
		// both the pager and the dot row.
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg) {
			Log.d("MyHandler", "handleMessage......");
			super.handleMessage(msg);
			
			// Case 1 shows the logo when an address exists, then builds a new ImageAdapter for the
			// strip on every parsed reply. The indicator is looked up in the fragment's view, so
			// the view must already be inflated.
			switch (msg.arg1) {
			case 1:
                   if (Imageurl!=null && !"".equals(Imageurl) && logoimage!=null) {
                	   
					imageBetter.displayImage(Imageurl, logoimage);
                         }
				
                	 if (urls!=null && urls.length>0) {
                	
                	 
			         viewFlow.setAdapter(new ImageAdapter(getActivity(),urls,imagelist));  
			        viewFlow.setmSideBuffer(pics.length); // 实际的图片张数
			    
			        CircleFlowIndicator indic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);  
			        viewFlow.setFlowIndicator(indic);  
			       
			         viewFlow.setTimeSpan(2000);  
			         viewFlow.setSelection(3000); // 设置初始位置  
			         viewFlow.startAutoFlowTimer(); // 启动自动播放 
			 	}
				break;

			

			default:
				break;
			}
		}
	}
	
	/**
	 * Holds the address and card status, while the account fields are read from the fragment only
	 * when run() builds the request. Status "2" picks the report-loss texts and any other value
	 * picks the unlock texts.
	 */
	class SendHttpData implements Runnable{
		 String url=null;
		String type=null;
		SendHttpData(String url,String type){
			this.url=url;
			this.type=type;
		}
		
		public void run() {
			 RequestParams requestparams = new RequestParams(url, "POST");
			    
			    requestparams.put("LoginAccount", username);
			    requestparams.put("LoginType", logintype);
			    requestparams.put("CardStatus", type);
			    
			    TextHttpResponseHandler textHttpResponseHandler=new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
				    	 
				    	 Log.e("TAG", "responseString---"+responseString);
				    	try {
							// This resolves to SendHttpData's own AnalysisData, not the fragment's
							// image parser, so a lock reply never changes the images.
							AnalysisData(responseString);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "2".equals(type) ? "自助挂失失败" : "自助解挂失败", 2).show();
						}
						
					}

					// A failed request is told to the user, as a refusal by the service is.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						
						Log.e("TAG", "responseString---"+responseString);
						
						Toast.makeText(getActivity(), "2".equals(type) ? "自助挂失失败" : "自助解挂失败", 2).show();
					}
				};
		     
				try {
					// Unlike the image request, this one goes through RestClient.post.
					RestClient.post(url, requestparams, textHttpResponseHandler);
				} catch (Exception e) {
					e.printStackTrace();
			} 
		}
		

		/**
		 * A body that is not a JSON object throws to the caller, which toasts the failure. A
		 * missing returnMsg is caught here and shows no toast.
		 */
		private void AnalysisData(String strReulst)throws JSONException {  
		      JSONObject jo = new JSONObject(strReulst);  
		      
		         try {  
		        	
		            String returnMsg = jo.getString("returnMsg");
		            // An empty returnMsg counts as success: CardStatus "2" shows the report-lost
		            // text, "1" the unlock text.
		            if (returnMsg!=null && !"".equals(returnMsg)) {
		            	 Toast.makeText(getActivity(), returnMsg, 2).show();
					}else{
						Toast.makeText(getActivity(), "2".equals(type) ? "自助挂失成功" : "自助解挂成功", 2).show();
					}
		           
		     
		              
		              } catch (JSONException e) {  
		                 e.printStackTrace();  
		              }  
		         
		           
		       
		     }  
		 
	}
}
