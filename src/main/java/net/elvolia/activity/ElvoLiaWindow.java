/*
 * Wraps ElvoLiaView in a full-screen PopupWindow that opens only on every count-th call to show.
 * The constructor inflates the layout by resource name, links the view back to this window, and
 * makes a tap on the main container dismiss it. show() keeps a counter in the default
 * SharedPreferences and always stores the incremented value. When the old value equals count, it
 * loads ads through refresh, resets the counter to 1 and displays the popup centred on the
 * anchor's window.
 */
package net.elvolia.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.unity3d.player.UnityPlayer;

public class ElvoLiaWindow extends PopupWindow {
	
	ElvoLiaView splashView;
	Context m_context;
	
	/**
	 * 広告表示のタイミングを保持するPrefKey.
	 */
	private static final String VOTE_DLG_SHOW_COUNT_DOWN_PREF_KEY = "vote_countdown";
	
	//自作参照
	String unity;
	Resources res;
	
	public ElvoLiaWindow(Context context) {
		super(context);
		m_context = context;
		
        //自作参照
        unity = UnityPlayer.currentActivity.getPackageName();
        res = m_context.getResources();
        
		LayoutInflater inflater = LayoutInflater.from(m_context);
		//  popupwindow.xmlと名前で変更する
		
        int layoutId = res.getIdentifier("popupwindow", "layout", unity);
        LinearLayout layout = (LinearLayout) inflater.inflate(layoutId, null);
 
		setContentView(layout);
		
        int splashViewId = res.getIdentifier("adcropsSplashView1", "id", unity);
        splashView = (ElvoLiaView) layout.findViewById(splashViewId);
		
		// Lets ElvoLiaView hand the window to its pager adapter, so a page's cancel button can
		// dismiss it.
		splashView.popUpWindow = this;
		
		//背景バックをセット
		 setBackgroundDrawable(new BitmapDrawable(m_context.getApplicationContext().getResources(),  
	                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
 
	 
	     // 大きさを設定
	     setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	     setWidth(ViewGroup.LayoutParams.FILL_PARENT);
	     setHeight(ViewGroup.LayoutParams.FILL_PARENT);
	 
	 
	     // 閉じる設定
	     setContentView(layout);
	     setOutsideTouchable(true);
	     setFocusable(true);
	     
         int linearLayoutMainId = res.getIdentifier("linearLayoutMain", "id", unity);
	     LinearLayout pop = (LinearLayout)layout.findViewById(linearLayoutMainId);
	     
	     pop.setClickable(true);

	       View.OnClickListener popListener = new View.OnClickListener() {
	     
	         
	       @Override
	         public void onClick(View v) {
	             dismiss();
	         }
	     };
	     pop.setOnClickListener(popListener);
	}
	
	/**
     * 広告表示のカウントを更新.
     */
    private void updateCountdown(int countdown) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(m_context.getApplicationContext());
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(VOTE_DLG_SHOW_COUNT_DOWN_PREF_KEY, countdown);
        // commit writes synchronously, so the next show call reads the value just stored.
        edit.commit();
    }
 
 	/**
     * 表示回数をチェックしてから広告を表示.
     * @param count : 広告を表示する回数
     */
    public void show(View anchor, int count) {
        int countDown = PreferenceManager.getDefaultSharedPreferences(m_context.getApplicationContext()).
                getInt(VOTE_DLG_SHOW_COUNT_DOWN_PREF_KEY, 1);
        
        boolean checkLevel = false;
        
        // Example with count 3: successive calls read 1, 2 and 3. The first two only store 2 and
        // 3. The third stores 4, then refresh runs, the counter is reset to 1 and the popup opens.
        // A count below 1 never matches, because the counter starts at 1 and only rises.
        updateCountdown(countDown + 1);
        
        if (countDown == count)
            checkLevel = true;
        
        if (checkLevel) {
            splashView.refresh();
            updateCountdown(1);
            
            this.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }
 
}
