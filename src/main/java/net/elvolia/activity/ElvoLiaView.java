/*
 * Shows a carousel of ads inside a popup. Construction initializes AdcController, inflates the
 * layout and shows a spinner. refresh() then asks AdcController for the ad list, with this view as
 * the listener. On success the ads are copied into adcDataList, and a Runnable posted to handler
 * builds the ViewPager with a TalterelPagerAdapter, wires impression reporting to swipes and hides
 * the spinner. popUpWindow should be set before that callback runs, so the adapter's cancel button
 * can close the window.
 */
package net.elvolia.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.google.unity.R;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import net.talterel.sdk.AdcController;
import net.talterel.sdk.data.AdcAdData;
import net.talterel.sdk.exception.AdcSecurityException;
import net.talterel.sdk.listener.AdcNetworkNotifyListener;
import net.talterel.sdk.listener.AdcXMLRequestListener;

public class ElvoLiaView extends FrameLayout implements AdcNetworkNotifyListener,AdcXMLRequestListener{
	
	/**
	 * Set by ElvoLiaWindow and passed to the pager adapter so cancel can close the window.
	 */
	PopupWindow popUpWindow;
	
	private Context mContext;
	
	private ProgressBar pb;
	private Handler handler;
	
	/**
	 * Replaced by a new list on each success, and shared with the adapter and page listener made
	 * in that callback.
	 */
	private ArrayList<AdcAdData> adcDataList;
	
	//自作参照
	String unity;
	Resources res;
	
    public ElvoLiaView(Context context) {
        super(context);
        mContext = context;
        init();
    }	
    
    /**
     * constructor
     * @param context
     * @param attrs
     */
    public ElvoLiaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * 初期化
     */
    private void init() {
    	
        //自作参照
        unity = UnityPlayer.currentActivity.getPackageName();
        res = getResources();
    	
        try {
            /*TalterelAPIの初期化*/
            AdcController.initialize(mContext);
        } catch (AdcSecurityException e) {
            e.printStackTrace();
        }
        
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.talterel_ntinsert_view, null);
        
        addView(frameLayout);

        // Bound to the Looper of the thread that constructs the view, so request callbacks can
        // post view work back to that thread.
        handler = new Handler();
        
        // Resolved by name in the Unity activity's package, so the inflated layout must hold a
        // ProgressBar named progressBar1 for the next line to work.
        int progressBarId = res.getIdentifier("progressBar1", "id", unity);
        pb = (ProgressBar) frameLayout.findViewById(progressBarId);
        
        pb.setVisibility(View.VISIBLE);
    }
	
	/**
	 * Results come back through the listener callbacks below, not as a return value. The old data
	 * list is reset first.
	 */
	public void refresh() {
		Log.d("","==refresh");
       AdcController.resetDataList();
        // start request
        AdcController.requestDataList(this);
	}
	
    public void onAdcXMLRequestError(Exception arg0) {
    }
    
    public void onAdcXMLRequestSucceful() {
        Log.d("TalterelNtInsertView", "==onAdcXMLRequestSucceful");
        AdcController.sendWallImpression();
        
        // A fresh list rather than a cleared one, so an adapter from an earlier request keeps its
        // own data.
        adcDataList = new ArrayList<AdcAdData>();
        ArrayList<AdcAdData> adcArr = AdcController.getAdDataList();
        Log.d("", "==" + adcArr.size());
        
        for (AdcAdData adcData : adcArr) {
            this.adcDataList.add(adcData);
        }

        //UIスレッドで表示系の処理を行う
        handler.post(new Runnable(){

            public void run() {

                ViewPager viewPager = (ViewPager) findViewById(res.getIdentifier("view_pager", "id", unity));
                
                Resources r = mContext.getResources();
                int px = r.getDimensionPixelSize(res.getIdentifier("view_pager_page_margin", "dimen", unity));

                // A negative margin makes pages overlap: with a 40 px dimen, each page slides 40
                // px under its neighbour.
                viewPager.setPageMargin(-px);
                /**
                 * ViewPagerのオフスクリーンページ数を設定.
                 */
                viewPager.setOffscreenPageLimit(3);
                
                TalterelPagerAdapter adapter = new TalterelPagerAdapter(mContext, adcDataList);
                // Lets each page's cancel button dismiss the window. It is null if ElvoLiaWindow
                // never set it.
                adapter.popUpWindow = popUpWindow;
                
                viewPager.setAdapter(adapter);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    public void onPageSelected(int arg0) {
                    }
                    
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }
                    
                    /**
                     * ページ表示でインプレッション送信.
                     */
                    public void onPageScrollStateChanged(int state) {
                        // While settling, getCurrentItem already reports the page being moved to.
                        if (state == ViewPager.SCROLL_STATE_SETTLING) {
                            int page = viewPager.getCurrentItem();
                            Log.d("","==page:" + page);
                            // Page numbers are positions in the same list the adapter shows.
                            // isImpSend limits each ad to one impression, and page 0 is reported
                            // by the adapter.
                            AdcAdData data = adcDataList.get(page);
                            if (!data.isImpSend()) {
                                AdcController.sendImpression(data);
                                Log.d("TalterelNtInsertView","==sendImpression:" + data);
                            }
                            
                        }
                    }
                });
                
                //読み込み中を非表示
                pb.setVisibility(View.GONE);
            }
            
        });
        
    }

    /**
     * Timeouts, unreachable-network and request errors do nothing beyond logging, so the spinner
     * stays up and no adapter is set.
     */
    public void onAdcXMLRequestTimeout(Exception arg0) {
        Log.d("TalterelNtInsertView", "onAdcXMLRequestTimeout");
    }

    public void onAdcRequestNotReachableStatusError() {
        Log.d("TalterelNtInsertView", "onAdcRequestNotReachableStatusError");
    
    }

}
