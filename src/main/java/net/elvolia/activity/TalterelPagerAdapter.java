/*
 * Builds one ad page per AdcAdData for the ViewPager that ElvoLiaView sets up. Each page shows the
 * ad's description, opens its link through AdcController on install and dismisses popUpWindow on
 * cancel. The list is the same instance the view's page listener indexes, so positions agree
 * between them.
 */
package net.elvolia.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.unity.R;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import net.talterel.sdk.AdcController;
import net.talterel.sdk.data.AdcAdData;

public class TalterelPagerAdapter extends PagerAdapter {
	
    private Context mContext;
    private List<AdcAdData> adcAdDatas;
    /**
     * Assigned by ElvoLiaView after construction, and read only when a cancel button is clicked.
     */
    PopupWindow popUpWindow;
    
    //自作参照
    String unity;
    Resources res;
    
    
    public TalterelPagerAdapter(Context context, List<AdcAdData> adcAdDatas){
        super();
        mContext = context;
        this.adcAdDatas = adcAdDatas;
        
      unity = UnityPlayer.currentActivity.getPackageName();
  	  res = mContext.getResources();
    }
    
    public void add(LinearLayout item) {
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        LinearLayout adcAppView = (LinearLayout) inflater.inflate(R.layout.talterel_app_view, null);
        final AdcAdData adcAdData = adcAdDatas.get(position);        
        
        int appDescriptionId = res.getIdentifier("appDescription", "id", unity);
        TextView appDescription = (TextView) adcAppView.findViewById(appDescriptionId);
        
        appDescription.setText(adcAdData.getDescription());
        
        int installBtnId = res.getIdentifier("installBtn", "id", unity);
        Button installBtn = (Button)adcAppView.findViewById(installBtnId);
        
        installBtn.setOnClickListener(new View.OnClickListener(){
            
            public void onClick(View v) {
                // Each listener captures this position's ad, so the button always acts on its own
                // page.
                AdcController.onClick(adcAdData.getLinkUrl());
            }
        });
        
        int cancelBtnId = res.getIdentifier("cancelBtn", "id", unity);
        Button cancelBtn = (Button)adcAppView.findViewById(cancelBtnId);
        
        cancelBtn.setOnClickListener(new View.OnClickListener(){
            
            public void onClick(View v) {
            	popUpWindow.dismiss();
            }
        });
        
        // The page listener reports pages only after a swipe settles, so the first page, which is
        // shown without swiping, sends its impression here. isImpSend stops a repeat when page 0
        // is recreated.
        if (position==0 && !adcAdData.isImpSend()){
        	AdcController.sendImpression(adcAdData);

        	Log.d("TalterelPagerAdapter", "==sendImpression" + adcAdData);
        }
       
        container.addView(adcAppView);
        return adcAppView;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // The object returned by instantiateItem is the page view itself, so removal and
        // isViewFromObject compare it directly.
        container.removeView((View) obj); 
    }

    @Override
    public int getCount() {
        return adcAdDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
    
}
