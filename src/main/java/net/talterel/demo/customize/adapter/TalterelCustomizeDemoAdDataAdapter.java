/*
 * Binds the ad list held by AdcController to the rows of a list in
 * TalterelCustomizeDemoViewListActivity. getView inflates a row only when none is recycled and
 * caches its child views in a TalterelCustomizeDemoViewHolder stored as the view tag. It then
 * fills the title, description and icon from the ad at that position and sends that ad's
 * impression once. Tapping a row's image hands the ad to the activity when it is installed, or
 * otherwise opens its link through AdcController. notifyDataSetChanged also asks the activity to
 * update its footer.
 */
package net.talterel.demo.customize.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.unity.R;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import net.talterel.demo.customize.activity.TalterelCustomizeDemoViewListActivity;
import net.talterel.listing.TalterelCustomizeDemoViewHolder;
import net.talterel.sdk.AdcController;
import net.talterel.sdk.data.AdcAdData;

public final class TalterelCustomizeDemoAdDataAdapter extends ArrayAdapter<AdcAdData>{

    private LayoutInflater inflater;
    private TalterelCustomizeDemoViewListActivity activity;
    
    //表示用のリスト
    private ArrayList<AdcAdData> items = AdcController.getAdDataList();

    public TalterelCustomizeDemoAdDataAdapter(final Context context, int textViewResourceId) {
        super(context, textViewResourceId,AdcController.getAdDataList());
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context must be an TalterelCustomizeDemoViewListActivity, or this cast throws;
        // notifyDataSetChanged and the click listener call back into it.
        this.activity = (TalterelCustomizeDemoViewListActivity)context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        final TalterelCustomizeDemoViewHolder holder;

        //****ViewHolder****
        if (view == null)
        {
            //再利用できるViewがない場合のみ作成する
            view = inflater.inflate(R.layout.talterel_view_list, null);
            holder = new TalterelCustomizeDemoViewHolder();

            // Ids are looked up by name in the Unity activity's package. The null checks further
            // down let the title and description views be absent.
            int appIconId = activity.getResources().getIdentifier("talterel_list_view_appIcon", "id", UnityPlayer.currentActivity.getPackageName() );
            // アイコン
            holder.appIcon = (ImageView) view.findViewById( appIconId );

            int appNameId = activity.getResources().getIdentifier("talterel_list_view_appName", "id", UnityPlayer.currentActivity.getPackageName() );
            // タイトル
            TextView appName = (TextView) view.findViewById(appNameId);

            // appName is dereferenced here without a check, so the layout must contain the name
            // view even though it is null-checked later.
            appName.setTypeface(Typeface.DEFAULT_BOLD);
            holder.appName = appName;

            int descriptionId = activity.getResources().getIdentifier("talterel_list_view_description", "id", UnityPlayer.currentActivity.getPackageName() );
            // 説明文
            holder.description = (TextView) view.findViewById(descriptionId);

            // Unlike the other children, this one uses a compiled id. getView uses it without a
            // null check, so the layout must contain it.
            holder.imageView = (ImageView) view.findViewById( R.id.talterel_imageView );

            // set the view's tag to this holder
            view.setTag(holder);
        }
        else
        {
            // if the view already exists then just retrieve the view holder
            holder = (TalterelCustomizeDemoViewHolder) view.getTag();
        }
        //****ViewHolder****
        //リストから条件にあうデータを取得
        AdcAdData data = items.get(position);
        
        // A null entry leaves a recycled row showing whatever it displayed before.
        if ( data != null ) {
        	Log.d("TalterelCustomizeDemo", items.size()+ ":AdcAdDataAdapter add(" + position+ "):" + data.getTitle());

            // set texts
            if (holder.appName != null) {
                holder.appName.setText(data.getTitle());
            }
            if (holder.description != null) {
                holder.description.setText(data.getDescription());
            }
            
            // set icon image
            AdcController.setAppIcon(holder.appIcon, data.getImageIcon());
            // A new listener is set on each bind, so a recycled row targets the ad now shown in
            // it, not the one it was created for.
            holder.imageView.setOnClickListener(new AdcOnClickListener(data));

            Resources res = getContext().getResources();

            int talterelButtonId = res.getIdentifier("talterel_button", "drawable", UnityPlayer.currentActivity.getPackageName());
            getContext().getResources().getDrawable(talterelButtonId);

            // Impressions go out as rows are first bound. isImpSend stops repeats when a row is
            // rebound.
            if (!data.isImpSend()){
                AdcController.sendImpression(data);
            }
        }
        return view;
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Observers are notified before the activity updates its footer text.
        super.notifyDataSetChanged();
        
        activity.setFooterEndText();
        
        Log.d("TalterelCustomizeDemo", "TalterelCustomizeDemoAdDataAdapter notifyDataSetChanged");
    }
    
    /**
     * Holds the ad it was made for, so a click's outcome depends only on whether that ad is
     * installed.
     */
    class AdcOnClickListener implements View.OnClickListener{
        private AdcAdData data;
        
        public AdcOnClickListener(AdcAdData data) {
            this.data = data;
        }
        
        @Override
        public void onClick(View v) {
            if (this.data.isInstalled()) {
                //アプリ起動
                activity.jumpInstalledLink(this.data);
            }else{
                
                //リンクURLを開く
                AdcController.onClick(this.data.getLinkUrl());
                
            }
        }
    }

}
