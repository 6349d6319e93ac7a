/*
 * Shows the SDK's ad list in a ListView with a header and a footer, and handles reloading, paging
 * and link taps. onCreate first initializes AdcController with a config and finishes if no
 * instance results. It then binds the activity, adds the header and footer, and formats the footer
 * count. Finally it either requests the first page into the adapter or, when ad data is already
 * held, checks for the end text. The reload button and a header tap reset the list and swap in a
 * fresh adapter, while a footer tap fetches the next page. Request failures arrive through
 * listener callbacks, which post one shared alert dialog to the main thread.
 */
package net.talterel.demo.customize.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.unity.R;
import com.unity3d.player.UnityPlayer;

import java.text.MessageFormat;

import net.talterel.demo.customize.adapter.TalterelCustomizeDemoAdDataAdapter;
import net.talterel.sdk.AdcController;
import net.talterel.sdk.config.AdcConfig;
import net.talterel.sdk.data.AdcAdData;
import net.talterel.sdk.exception.AdcInitNotReachableNextworkExcepsion;
import net.talterel.sdk.exception.AdcSecurityException;
import net.talterel.sdk.listener.AdcNetworkNotifyListener;
import net.talterel.sdk.listener.AdcXMLRequestListener;
import net.talterel.sdk.util.AdcUtils;

/**
 * TalterelSDKが協力するリストビューの実装サンプルです.
 * <p>
 * 広告リストと表示をカスタマイズした独自の広告リストを実装しています.<br/>
 * ページング処理もここに記述しています.
 * 
 */
public final class TalterelCustomizeDemoViewListActivity extends ListActivity
		implements AdcXMLRequestListener, AdcNetworkNotifyListener {
	// アダプター.
	private TalterelCustomizeDemoAdDataAdapter adapter = null;

	/**
	 * One dialog is reused by every error path, and callers set its message just before showing
	 * it. Its OK button does nothing unless the setActivity failure path replaces it with one that
	 * finishes the activity.
	 */
	private AlertDialog alert; // アラートダイアログ.
	/**
	 * Set in onCreate to this activity's resources and the Unity activity's package name, which
	 * the name-based id lookups use.
	 */
	Resources res;
	String unity;
	// アラートダイアログ作成.
	private void initAlertDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// This local res shadows the field, which onCreate assigns before the first call.
		Resources res = getResources();
		// The title is looked up by name under the Unity activity's package. getIdentifier returns
		// 0 when no such string exists, and getString(0) then throws Resources.NotFoundException.
		String text = res.getString(res.getIdentifier(
				"talterel_list_view_error_dialog_title", "string",
				UnityPlayer.currentActivity.getPackageName()));
		dialog.setTitle(text);
		dialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		// アラートダイアログセット.
		alert = dialog.create();
	}

	// ハンドラー.
	private Handler handler = new Handler();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// adcropsリソースを取得
		 unity = UnityPlayer.currentActivity.getPackageName();
		 res = getResources();

		// アラートダイアログセット
		initAlertDialog();

		// 端末チェック.
		try {
			// If initialize throws AdcSecurityException, setConfig is skipped and the isInstance
			// check below decides whether to continue.
			AdcController.initialize(this);
			AdcConfig co = new AdcConfig();
			co.setSad("TEST-SAD");
			co.setSuid("TEST-SUID");
			AdcController.setConfig(co);

		} catch (AdcSecurityException e) {
			// 端末が対応していないなどのエラー時の処理をここに記述します.
			// 広告処理は実行されません.
			e.printStackTrace();
		}
		// The activity closes before any view is built when no controller instance exists.
		if (!AdcController.isInstance()) {
			finish();
			return;
		}

		// アラートダイアログセット.
		initAlertDialog();

		// Activityセット.
		try {
			// setActivity throws when the network is unreachable. The alert then shows the network
			// message, its OK button finishes the activity, and onCreate returns before the list
			// is built.
			AdcController.setActivity(this);
		} catch (AdcInitNotReachableNextworkExcepsion e) {
			// AADC通信の通信不可を検出時のアラート

			Resources res = getResources();
			String text = res.getString(res.getIdentifier(
					"talterel_list_view_error_dialog_msg_network", "string",
					UnityPlayer.currentActivity.getPackageName()));

			alert.setMessage(text);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};

			alert.setButton("OK", listener);
			alert.show();

			// 通信不可のエラー時、ロードしないでスルーさせる.
			return;
		}

		// リストヘッダー作成
		getListView().addHeaderView(
				getLayoutInflater().inflate(R.layout.talterel_view_header, null),
				null, true);

		// リストビューのフッター追加.
		getListView()
				.addFooterView(
						getLayoutInflater().inflate(
								R.layout.talterel_view_footer, null), null,
						true);

		Log.d("TalterelCustomizeDemo", "==getListView");

		Log.d("", "==pkName:" + unity);
		Log.d("", "==getResources():" + res);
		
		// The footer view's own text serves as a MessageFormat pattern, and getAppListCount fills
		// {0}. For example, with the pattern "More ({0})" and a count of 20, the footer shows
		// "More (20)".
		int textViewID = res.getIdentifier("talterel_list_view_FooterTextView", "id",
				unity);
		
		Log.d("", "==textViewID:" + textViewID);
		Log.d("", "==getText:" + findViewById(textViewID));
		
		String text = ( (TextView) findViewById(textViewID)).getText()
				.toString();
		
		Log.d("", "==text:" + text);
		
		java.text.MessageFormat MessageText = new java.text.MessageFormat(text);
		Log.d("TalterelCustomizeDemo", "==MessageFormat");
		text = MessageText
				.format(new String[] { new Integer(AdcUtils.getAppListCount())
						.toString() });
		Log.d("TalterelCustomizeDemo", "==text");

		// This is the same id as textViewID, looked up again. The formatted text overwrites the
		// pattern, so the footer view no longer holds placeholders afterwards.
		int footerTextViewID =getResources().getIdentifier(
				"talterel_list_view_FooterTextView", "id",
				UnityPlayer.currentActivity.getPackageName());
		((TextView) findViewById(footerTextViewID)).setText(text);

		// アダプター初期化.
		adapter = new TalterelCustomizeDemoAdDataAdapter(this,
				R.layout.talterel_view_list);

		// リスト描画セット.
		setListAdapter(adapter);

		// 一覧の取得.
		if (AdcController.getAdDataList().size() == 0) {
			// The first page is requested only when the controller holds no ad data, with this
			// activity and the new adapter passed in. Otherwise setFooterEndText changes the
			// footer only if there is no next page.
			AdcController.requestDataList(this, adapter, null);
		} else {
			// 次ページが無い場合はフッターに終端テキストを表示
			setFooterEndText();
		}

		Log.d("TalterelCustomizeDemo", "==getAdDataList");
		
		// The reload button is found by the id name button1 under the Unity activity's package.
		int reloadBtnID = getResources().getIdentifier(
				"button1", "id",
				UnityPlayer.currentActivity.getPackageName());
		
		// リロードボタン処理 ★
		Button reloadBtn = (Button) findViewById(reloadBtnID);
		// ★★★★★　R.layout.adcropsの中にある機種一覧リロードボタンのIDで実装★★★★★

		reloadBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Log.d("TalterelCustomizeDemo", "reloadBtn");

				Resources res = getApplicationContext().getResources();
				// The pattern is read from the string resource, because the footer view already
				// holds formatted text after onCreate.
				String text = res
						.getString(res
								.getIdentifier(
										"talterel_list_view_footer_text_view",
										"string",
										UnityPlayer.currentActivity.getPackageName()));

				java.text.MessageFormat MessageText = new java.text.MessageFormat(
						text);
				text = MessageText
						.format(new String[] { new Integer(
								AdcUtils.getAppListCount()).toString() });

				int footerTextViewID =getResources().getIdentifier(
						"talterel_list_view_FooterTextView", "id",
						UnityPlayer.currentActivity.getPackageName());
				((TextView) findViewById(footerTextViewID)).setText(text);

				// 一覧のリロード.
				AdcController.resetDataList();

				// アダプター初期化.
				adapter.clear();
				// The old adapter is emptied and a new one is bound before the request. The
				// fetched rows therefore go to the adapter the list actually shows.
				adapter = new TalterelCustomizeDemoAdDataAdapter(
						TalterelCustomizeDemoViewListActivity.this,
						R.layout.talterel_view_list);
				setListAdapter(adapter);
				// 広告リスト取得
				AdcController.requestDataList(
						TalterelCustomizeDemoViewListActivity.this, adapter, null);
			}
		});

		// Every visible row except the header and footer first gets its button image reset. The
		// tap then branches: the header reloads, the footer pages, and any other row opens the ad
		// link.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				ListView listView = (ListView) parent;

				int headerID = getResources().getIdentifier(
						"talterel_list_view_header", "id",
						UnityPlayer.currentActivity.getPackageName());
				int footerID = getResources().getIdentifier(
						"talterel_list_view_footer", "id",
						UnityPlayer.currentActivity.getPackageName());

				// 表示中の各行のボタン画像を通常状態に戻す
				for (int i = 0; i < listView.getChildCount(); i++) {

					// Header and footer rows are skipped by id, so only ad rows get the
					// talterel_button drawable on imageView1.
					if ((listView.getChildAt(i).getId() != headerID)
							&& (listView.getChildAt(i).getId() != footerID)) {
						
						int imageViewID = getResources().getIdentifier(
								"imageView1", "id",
								UnityPlayer.currentActivity.getPackageName());
						ImageView imageView = (ImageView) listView
								.getChildAt(i).findViewById(imageViewID);
						Resources res = getApplicationContext()
								.getResources();
						
						int installButton = res.getIdentifier("talterel_button",
								"drawable",
								UnityPlayer.currentActivity.getPackageName());
						Drawable drawable = res
								.getDrawable(installButton);
						imageView.setImageDrawable(drawable);
					}
				}

				// This compares against the compiled R id, while headerID comes from a name
				// lookup. A header tap repeats the reload button's format, reset, rebind and
				// request steps.
				if (view.getId() == R.id.talterel_list_view_header) {
					// ヘッダーがクリックされた場合はリロード
					Log.d("TalterelCustomizeDemo", "AdcViewList click header.");

					String text = getApplicationContext().getResources()
							.getText(R.string.talterel_list_view_footer_text_view)
							.toString();
					java.text.MessageFormat MessageText = new java.text.MessageFormat(
							text);

					text = MessageText.format(new String[] { new Integer(
							AdcUtils.getAppListCount()).toString() });
					((TextView) findViewById(R.id.talterel_list_view_FooterTextView))
							.setText(text);

					// 一覧のリロード.
					AdcController.resetDataList();

					// アダプター初期化.
					adapter.clear();
					adapter = new TalterelCustomizeDemoAdDataAdapter(
							TalterelCustomizeDemoViewListActivity.this,
							R.layout.talterel_view_list);
					setListAdapter(adapter);
					// 広告リスト取得
					AdcController.requestDataList(
							TalterelCustomizeDemoViewListActivity.this, adapter, null);
				} else if (view.getId() == footerID) {
					// フッターがクリックされた場合は次ページを取得
					Log.d("TalterelCustomizeDemo", "AdcViewList click footer.");

					// The next page is requested into the current adapter only while isNextAdData
					// reports more; otherwise the footer switches to its end text.
					if (AdcController.isNextAdData()) {
						AdcController.requestDataList(
								TalterelCustomizeDemoViewListActivity.this, adapter, null);
					} else {
						// 広告が取得できない場合の処理.
						setFooterEndText();
					}
				} else {
					// リストアイテムがクリックされた場合はリンク処理

					AdcAdData item = (AdcAdData) listView
							.getItemAtPosition(position);
					// position counts the header row. ListView wraps the adapter in a header-aware
					// one, so getItemAtPosition(1) returns the first ad.
					Log.d("TalterelCustomizeDemo", "TalterelCustomizeDemoViewList click Item:"
							+ item);

					// タップされた行のボタン画像を押下状態にする
					if (view.getId() != headerID) {
						// The loop above reset every visible row, so after this only the tapped
						// row shows the tapped drawable.
						if (view.getId() != footerID) {

							int imageViewID = getResources().getIdentifier(
									"imageView1", "id",
									UnityPlayer.currentActivity.getPackageName());
							ImageView imageView = (ImageView) view
									.findViewById(imageViewID);
							Resources res = getApplicationContext()
									.getResources();
							int installButton  =res.getIdentifier(
									"talterel_button_tapped", "drawable",
									UnityPlayer.currentActivity.getPackageName());
							Drawable drawable = res
									.getDrawable(installButton);
							imageView.setImageDrawable(drawable);
						}
					}

					if (!item.isInstalled()) {
						// アプリが未インストールの場合は一律で通常処理を行います.
						AdcController.onClick(item.getLinkUrl());
					} else { // アプリがインストールされている場合は独自のPV処理と一緒に処理を行います.
						jumpInstalledLink(item);
					}
				}
			}
		});

		getListView().setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(final AdapterView<?> parent,
							final View view, final int position, final long id) {

						ListView listView = (ListView) parent;

						int headerID = getResources().getIdentifier(
								"talterel_list_view_header", "id",
								UnityPlayer.currentActivity.getPackageName());
						getResources().getIdentifier(
								"talterel_list_view_footer", "id",
								UnityPlayer.currentActivity.getPackageName());

						for (int i = 0; i < listView.getChildCount(); i++) {

							if (listView.getChildAt(i).getId() != headerID) {
								listView.getChildAt(i).getId();
							}
						}

						// リストヘッダーは省く
						if (view.getId() != headerID) {
							view.getId();
						}
					}

					public void onNothingSelected(final AdapterView<?> parent) {
					}
				});
	}

	/**
	 * インストール済みアプリのURLジャンプ処理です.
	 * 
	 * @param data
	 *            広告データ
	 */
	public void jumpInstalledLink(AdcAdData data) {
		// addUrlParam returns the extended string each time. The base URL from
		// getInstalledListItemUrl gains articleId, appId, marketId and euid, in that order.
		String temporaryUrl = AdcUtils.getInstalledListItemUrl();
		temporaryUrl =AdcUtils.addUrlParam(temporaryUrl, "articleId", data.getArticleId());
		temporaryUrl =AdcUtils.addUrlParam(temporaryUrl, "appId", data.getAppId());
		temporaryUrl =AdcUtils.addUrlParam(temporaryUrl, "marketId", data.getMarketId());
		temporaryUrl =AdcUtils.addUrlParam(temporaryUrl, "euid", AdcUtils.getEuid());
		
		Log.d("TalterelCustomizeDemo", "redirect installed url:" + temporaryUrl);
 
		// The assembled URL goes through the same onClick that uninstalled ads use with their link
		// URL.
		AdcController.onClick(temporaryUrl);
	}

	/**
	 * 次ページの広告データが存在しない場合にフッターテキストを終端表示に変更します.
	 */
	public void setFooterEndText() {
		// Nothing happens while a next page exists, so callers may invoke this after any load.
		// Otherwise the footer text becomes the no-data string.
		if (!AdcController.isNextAdData()) {
			Log.d("TalterelCustomizeDemo", "AdcViewList not next page.");

			// フッタのテキストビュー取得.
			int footerID = getResources().getIdentifier(
					"talterel_list_view_FooterTextView", "id",
					UnityPlayer.currentActivity.getPackageName());
			TextView footer = (TextView) findViewById(footerID);

			Resources res = getResources();
			String footerText = res
					.getString(res
							.getIdentifier(
									"talterel_list_view_footer_text_view_no_data",
									"string",
									UnityPlayer.currentActivity.getPackageName()));
			footer.setText(footerText);
		}
	}

	/**
	 * AdcXMLRequestListener メソッド郡
	 * 
	 * @see net.talterel.sdk.listener.AdcXMLRequestListener#onAdcXMLRequestSucceful()
	 */
	@Override
	public void onAdcXMLRequestSucceful() {
		// Success only logs; nothing here touches the footer or the dialog.
		Log.d("TalterelCustomizeDemo", "TalterelCustomizeDemoViewList onAdcXMLRequestSucceful");
	}

	/**
	 * @see net.talterel.sdk.listener.AdcXMLRequestListener#onAdcXMLRequestTimeout(java.lang.Exception)
	 */
	@Override
	public void onAdcXMLRequestTimeout(final Exception e) {
		// ログ出力.
		Log.e("TalterelCustomizeDemo", "TalterelCustomizeDemoViewList onAdcXMLRequestTimeout", e);

		// 例外時処理.
		handler.post(new Runnable() {
			// Posted through the handler, which was created with the activity on the main thread,
			// so the dialog is shown on that thread whatever thread reports the timeout.
			public void run() {

				Resources res = getResources();
				String text = res.getString(res.getIdentifier(
						"talterel_list_view_error_dialog_msg_network", "string",
						UnityPlayer.currentActivity.getPackageName()));
				alert.setMessage(text);
				alert.show();
			}
		});
	}

	/**
	 * @see net.talterel.sdk.listener.AdcXMLRequestListener#onAdcXMLRequestError(java.lang.Exception)
	 */
	@Override
	public void onAdcXMLRequestError(final Exception e) {
		// ログ出力.
		Log.e("TalterelCustomizeDemo", "TalterelCustomizeDemoViewList onAdcXMLRequestError", e);

		// 例外時処理.
		handler.post(new Runnable() {
			// Errors show the same network message as timeouts; only the log text tells them
			// apart.
			public void run() {

				Resources res = getResources();
				String text = res.getString(res.getIdentifier(
						"talterel_list_view_error_dialog_msg_network", "string",
						UnityPlayer.currentActivity.getPackageName()));
				alert.setMessage(text);
				alert.show();
			}
		});
	}

	/**
	 * AdcNetworkNotifyListener メソッド郡
	 * 
	 * @see net.talterel.sdk.listener.AdcNetworkNotifyListener#onAdcRequestNotReachableStatusError()
	 */
	@Override
	public void onAdcRequestNotReachableStatusError() {
		// ログ出力.
		Log.d("TalterelCustomizeDemo", "##### onAdcRequestNotReachableStatusError");

		// 例外時処理.
		handler.post(new Runnable() {
			// An unreachable-network notice reuses the shared dialog and message. Its OK button
			// finishes the activity only if the setActivity failure path replaced that button
			// earlier.
			public void run() {
				Resources res = getResources();
				String text = res.getString(res.getIdentifier(
						"talterel_list_view_error_dialog_msg_network", "string",
						UnityPlayer.currentActivity.getPackageName()));
				alert.setMessage(text);
				alert.show();
			}
		});
	}
}
