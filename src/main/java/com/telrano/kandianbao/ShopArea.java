/*
 * Lets the user pick a shop, either from a tree loaded from the server or from a flat list built
 * by a text search, then acts on the choice according to the mode code passed in the "id" extra.
 * loadData reads the launch extras and the company id, then calls reqServer, which posts to
 * GETSHOP; a successful response fills the list field and IniTreeListData binds it to the tree. A
 * search filters that same list into listdd, and a tap on a search result finds its element again
 * by title. A choice either starts a details screen, or returns result code 321 to the caller.
 */
package com.telrano.kandianbao;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.adapter.SearchAdapter;
import com.telrano.kandianbao.adapter.TreeViewAdapter;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.GetShop_Entity;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.TreeElement;
import com.telrano.kandianbao.fragment.RoundShop_fragment;
import com.telrano.kandianbao.parser.Getshop_Parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.view.TreeView;

import java.util.ArrayList;
import java.util.List;

public class ShopArea extends BaseActivity implements View.OnClickListener{
	private TreeView treeView;
	private ImageView mBack;
	private TextView mSearchOk;
    private EditText mSearchshop = null;
    private String shopid;
	private String shopname;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Mode code from the "id" extra (default 1): 1 and 4 open BusinessDetailsOneActivity, 2 opens
     * RoundShop_fragment, 3 returns the shop to the caller, 5 returns 321 with no data, 7 opens
     * BusinessDetailsTwoActivity and 10 opens CustomerDetailsActivity; other values do nothing on
     * selection.
     */
    private int rd_selected;
    private String dataType;
   private  String dateType;
   /**
    * Shop passed in at launch; only the back button uses it, to reopen the details screen for that
    * shop.
    */
   private String shopids;
   private String shopnames;
  private ListView mListView;
   private SearchAdapter mAdapter;
   /**
    * Titles of the search matches, in the same order as the rows of mListView.
    */
   private List<String> listdd;
   private String companyid;
   /**
    * Flat list of tree elements from the last successful response, null until then; tree clicks
    * and search results are both resolved against it by title.
    */
   private List<TreeElement> list;
	private String keeper;
   private String tel;
 @Override
 protected int loadLayout() {
	 return R.layout.activity_shop_area;
 }

 @Override
protected void findView() {
   mSearchOk = (TextView) findViewById(R.id.sp_selectok);
   mSearchshop = (EditText) findViewById(R.id.search_AutoCompleteTextView);
   treeView=(TreeView)findViewById(R.id.treelistview);
   mBack = (ImageView) findViewById(R.id.sp_selectno);
   mListView=(ListView)findViewById(R.id.shop_soushuo_listview);
   
}
 
 @Override
protected void regListener() {
    mSearchOk.setOnClickListener(this);
    mBack.setOnClickListener(this);
    mSearchshop.setOnClickListener(this);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) 
		{
			// Rows carry only a title, so the element is found by comparing titles; if several
			// elements share a title, the branch runs once for each of them.
			for(int j=0;j<list.size();j++){
     			if (list.get(j).getTitle().equals(listdd.get(position).toString())){
					shopid =list.get(j).getId();
					shopname = list.get(j).getTitle();
                    tel=list.get(j).getTel();
                    keeper=list.get(j).getShopking();
						if (rd_selected == 1) {
							intentTo2(BusinessDetailsOneActivity.class, shopid,
									shopname);
							ShopArea.this.finish();
						} 
						else if (rd_selected ==2) {
							// Unlike the tree callback, this mode-2 branch starts the screen
							// without finishing ShopArea.
							intentTo(RoundShop_fragment.class, tel,keeper,shopid,shopname);
						}
						else if (rd_selected == 3) {
							returnShop(shopid, shopname);
						}
						else if(rd_selected==4){
							intentTo2(BusinessDetailsOneActivity.class,shopid,shopname);
							ShopArea.this.finish();
						}
						else if(rd_selected==5){
			        		// Mode 5 sends back code 321 with no intent, so the caller learns only
			        		// that a selection was made.
			        		setResult(321, null);
			        		finish();
			        	}
						else if(rd_selected==7){  
					    	  intentTo3(BusinessDetailsTwoActivity.class,shopid,shopname,dataType,dateType);
					    	  ShopArea.this.finish();
					    	  
					      }
						else if(rd_selected==10){  
					    	  intentTo2(CustomerDetailsActivity.class,shopid,shopname);
					    	  ShopArea.this.finish();
					      }
                 }
	      }
        }
    });
}

    @Override
  protected void onResume() {
  	super.onResume();
   }

    @Override
    public void onPause() {
    	super.onPause();
    }

    @Override
    protected void loadData() {
    	treeView.setCacheColorHint(0);
        treeView.setAlwaysDrawnWithCacheEnabled(true);
        	Intent intent = getIntent();
    		// With no "id" extra the screen behaves as mode 1.
    		rd_selected=intent.getIntExtra("id",1);
    		dataType=intent.getStringExtra("datatype");
           dateType=intent.getStringExtra("datetype");
    		shopids=intent.getStringExtra("shopid");
 		   	shopnames=intent.getStringExtra("shopname");
 		   	treeView.setVisibility(View.VISIBLE);
 		   	// The tree is shown first; the list view replaces it only after a non-empty search.
 		   	mListView.setVisibility(View.GONE);
    	   MApplication.context = getApplication();
  	     // Overwrites the previous line, so MApplication.context ends up as the application
  	     // context, which reqServer passes to the post call.
  	     MApplication.context = this.getApplicationContext();
  	     // Reads the logged-in session, so this screen expects Login_singleton to already hold an
  	     // entity.
  	     companyid = Login_singleton.getInfo().getEntity().getCompany_id();
  	    reqServer();
    }

    /**
     * Binds the elements to the tree and registers the callback that runs when a last-level item
     * is tapped.
     */
    private void IniTreeListData(List<TreeElement> list) {

         TreeView.LastLevelItemClickListener callBack = new TreeView.LastLevelItemClickListener() {

             @Override
             public void onLastLevelItemClick(int position,TreeViewAdapter rAdapter) {
                 TreeElement item = (TreeElement) rAdapter.getItem(position);
                 // Node type 2 is handled as a shop; any other last-level node only shows the
                 // noshop toast.
                 if (item.getNodeType() ==2) {
                	 // The parameter named list shadows the field, hence ShopArea.this.list;
                	 // reqServer's success path passes the field itself, so both refer to the same
                	 // elements.
                	 for(int j=0;j<ShopArea.this.list.size();j++){
             			if (item.getTitle().toString().equals(ShopArea.this.list.get(j).getTitle())){
								shopid =ShopArea.this.list.get(j).getId();
								shopname = ShopArea.this.list.get(j).getTitle();
								tel=ShopArea.this.list.get(j).getTel();
								keeper=ShopArea.this.list.get(j).getShopking();						
				         if(rd_selected==1){
				              intentTo2(BusinessDetailsOneActivity.class,shopid,shopname);
				              ShopArea.this.finish();
				         }
				         else if(rd_selected==2){
				              intentTo(RoundShop_fragment.class,tel,keeper, shopid,shopname);
				              ShopArea.this.finish();
				         }
				         else if(rd_selected==3){
				        	    returnShop(shopid, shopname);
				  	      }  
				         else if(rd_selected==4){
				              intentTo2(BusinessDetailsOneActivity.class,shopid,shopname);
				              ShopArea.this.finish();
				         }
				         else if(rd_selected==5){
				        		setResult(321, null);
				        		finish();
				         }
				         else if(rd_selected==7){  
				    	  intentTo3(BusinessDetailsTwoActivity.class,shopid,shopname,dataType,dateType);
				    	  ShopArea.this.finish();
				    	  
				      }
				         else if(rd_selected==10){  
				    	  intentTo2(CustomerDetailsActivity.class,shopid,shopname);
				    	  ShopArea.this.finish();
				      }
             		}
				}
             }
                  else {		
					showToast(R.string.noshop);
				 }
             }
         };
         treeView.initData(mContext, list);
         treeView.setLastLevelItemClickCallBack(callBack);
     }
	@Override
	protected void reqServer() {
		 // Without a network the request is skipped and only a toast is shown, leaving the tree as
		 // it was.
		 if (NetUtil.hasNetwork(mContext)) 
	     {	
	        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
	        mAbHttpUtil.setDebug(true);
		    AbRequestParams params = new AbRequestParams();
			params.put("companyId", companyid);
			// The mode code is sent as a string alongside the company id.
			params.put("rd_selected", rd_selected+"");
			Login_Entity info = Login_singleton.getInfo().getEntity();
		    String username = info.getUsername();
			String id = info.getId();
			String company_id = info.getCompany_id();
	        // The login user's name, id and company id are passed as extra arguments to the post
	        // call.
	        mAbHttpUtil.post(HttpParameter.GETSHOP, params, new AbFileHttpResponseListenerImpl(), MApplication.context,true,username,id,company_id);			
	      } 
	      else 
	      {
	        showToast(R.string.net_failed);
          } 
	}
	
	/**
	 * Handles the GETSHOP response: onStart shows the loading indicator, onFinish hides it, and
	 * onSuccess parses the body.
	 */
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {
        @Override
        public void onSuccess(int statusCode, String content) {
          System.out.println("content  success  "+content);
          try {
 	    	  Getshop_Parser parser = new Getshop_Parser();		    	  
	    	  GetShop_Entity entity = parser.xdinfo(content);
	    	  // A false status shows the server's result text in a dialog whose positive button
	    	  // retries and whose negative button closes the screen.
	    	  if(entity.isStatus()){
	    	  list = entity.getList();
	    	  IniTreeListData(list); 
	    	  }
	    	  else{
	    		  showDialogs(getString(R.string.warningtip),entity.getResult(),new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which==DialogInterface.BUTTON_POSITIVE){
							reqServer();	
			            }else if(which==DialogInterface.BUTTON_NEGATIVE){
			            	ShopArea.this.finish();
			            }	
					}
	    			  
	    		  });
	    		 } 
                }catch (Exception e) {
                       e.printStackTrace();
			    }
		      }
	
		  @Override
         public void onStart() {
           loading(true);
         }
		 @Override
          public void onFailure(int statusCode, String content, Throwable error) {
                // Network failure uses the same retry or close dialog, with a fixed failure
                // message.
                dismissLoading();
                showDialogs(getString(R.string.warningtip),getString(R.string.requestfailed),new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which==DialogInterface.BUTTON_POSITIVE){
							reqServer();	
			            }else if(which==DialogInterface.BUTTON_NEGATIVE){
			            	ShopArea.this.finish();
			            }	
					}
  			  
  		  });
	    }
		 @Override
	        public void onFinish() {
	            dismissLoading();
	        }

    }  
	/**
	 * The contact argument is sent under the "keeper" key.
	 */
	private void intentTo(Class<?> cls,String tel,String contact,String shopid,String shopname) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("tel", tel);
		intent.putExtra("shopid", shopid);
		intent.putExtra("shopname", shopname);
		intent.putExtra("keeper", contact);
		mContext.startActivity(intent);		
	}
	private void intentTo2(Class<?> cls,String shopid,String shopname) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("shopid", shopid);
		intent.putExtra("shopname", shopname);
		mContext.startActivity(intent);		
	}
	/**
	 * Packs id and name into a Bundle under the "bundle" extra, sets result 321 and closes, so the
	 * caller reads the shop from onActivityResult.
	 */
	private void returnShop(String shopid, String shopname) {
		Bundle bundle3 = new Bundle();
		bundle3.putString("id", shopid);
		bundle3.putString("name", shopname);
		Intent intent = new Intent();
		intent.putExtra("bundle", bundle3);
		setResult(321, intent);
		finish();
	}
	/**
	 * Call sites pass dataType as js_baobiaoid and dateType as datatype, so the extras carry the
	 * values as they arrived in the launch intent.
	 */
	private void intentTo3(Class<?> cls,String shopid,String shopname,String js_baobiaoid,String datatype) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("shopid", shopid);
		intent.putExtra("shopname", shopname);
		intent.putExtra("js_baobiaoid", js_baobiaoid);
		intent.putExtra("datetype", datatype);
		mContext.startActivity(intent);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sp_selectok:
				// An empty search field reloads the shops from the server and switches back to the
				// tree.
				String text=mSearchshop.getText().toString();
				if(text.equals("")){
					reqServer();
					treeView.setVisibility(View.VISIBLE);
	            	mListView.setVisibility(View.GONE);
				}else{
					treeView.setVisibility(View.GONE);
	            	mListView.setVisibility(View.VISIBLE);
					listdd=new ArrayList<String>();
					// collect leaf shops whose title matches the search text
					for(int i=0;list!=null&&i<list.size();i++){
                        // A title matches when either string contains the other: text "A1" matches
                        // both title "A" and title "A12".
                        if(text.indexOf(list.get(i).getTitle())!=-1||list.get(i).getTitle().indexOf(text)!=-1){
                        	// Only leaf elements, those without children, are offered as results.
                        	if(list.get(i).isHasChild()==false){
                        		listdd.add(list.get(i).getTitle());
                        	}
                          }
					}
					mAdapter = new SearchAdapter(mContext,listdd);
					mListView.setAdapter(mAdapter);
					// Clears the field after searching and restores its hint text.
					mSearchshop.setText("");	
					mSearchshop.setHint(R.string.search_edittext_hite);
				}
           	    break;
		case R.id.sp_selectno:
			// Back reopens the details screen with the shop received at launch for modes 4, 7 and
			// 10; other modes just close.
			if(rd_selected==4){
				intentTo2(BusinessDetailsOneActivity.class,shopids,shopnames);
				finish();
			}
			else if(rd_selected==7){  
		    	  intentTo3(BusinessDetailsTwoActivity.class,shopids,shopnames,dataType,dateType);
		    	  finish();	    	  
		      }
			else if(rd_selected==10){  
		    	  intentTo2(CustomerDetailsActivity.class,shopids,shopnames);
		    	  finish();
		      }else{
		    	  finish();
		      }
			break;
		case R.id.search_AutoCompleteTextView:
			 // Tapping the field clears its hint so the user can type.
			 mSearchshop.setHint("");
			break;
		default:
			break;
		}
	}


}
