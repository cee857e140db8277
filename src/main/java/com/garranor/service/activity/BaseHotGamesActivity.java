/*
 * Shows a list of games that is loaded in the background, with the game type and fetch mode
 * supplied by subclasses through getGameType and getGameMode. onCreate styles the list and calls
 * loadGames, which checks the network, shows a loading dialog and queries the service on a new
 * thread. The worker posts what 1 when it got a list and what 2 otherwise. The main-thread handler
 * dismisses the dialog and, on 1 only, wraps the list in an adapter. Item clicks index the same
 * list.
 */
package com.garranor.service.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.Toast;

import com.garranor.service.newplayer13022223y.R;
import com.garranor.service.utils.GameDetailLauncher;
import com.garranor.service.utils.GameListAdapter;
import com.garranor.service.utils.LoadingDialog;
import com.garranor.service.utils.MyApplication;
import com.privaria.easyplay.bean.v1_5.Application;
import com.privaria.easyplay.service.EasyPlayService;

import java.util.List;

/**
 * 该类用于继承ListActivity.
 */
public class BaseHotGamesActivity extends ListActivity {

    private LoadingDialog loadingDialog;

    /**
     * Written by the worker thread and read by the handler and by onListItemClick; it stays null
     * until a load succeeds.
     */
    private List<Application> applications = null;
    private String gameType = null;
    /**
     * With the default -1, the worker's switch takes its default branch, so the result is null and
     * what 2 is posted.
     */
    private int gameMode = -1;

    /**
     * These are constant fields because the worker's switch uses them as case labels; modes 3, 4
     * and 5 are written as literals instead.
     */
    private final int modeDiy = 1;
    private final int modeWeekTop = 2;
    private ListView listView = null;

    GameListAdapter adapter = null;

    /**
     * Built during field initialisation on the main thread, so handleMessage runs there and may
     * touch the dialog and the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for every outcome; on what 2 the dialog closes and the list stays empty
            // with no message to the user.
            loadingDialog.dismiss();
            switch (msg.what) {
				case 1:
					adapter = new GameListAdapter(BaseHotGamesActivity.this,
							listView, applications);
					setListAdapter(adapter);
					break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        loadingDialog = new LoadingDialog(this);

        listView = getListView();

        listView.setSelector(MyApplication.getResourceId("drawable",
				"easygame_listitem_bg"));
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setLayoutAnimation(new LayoutAnimationController(
                AnimationUtils.loadAnimation(this, R.anim.easygame_list_anim)));

        loadGames();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        // Redraws rows when the activity returns to the front, but only once a load has created
        // the adapter.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
* 
* 方法描述：子类需要重写该方法，以提供自己爬取何种类型的游戏
* 
*/
    public String getGameType() {
        // Returning null here, together with mode -1, makes the base class load nothing.
        return null;
    }

    /**
* 
* 方法描述：子类需要重写该方法，已提供自己以何种方式爬取类型游戏
* 
*/
    public int getGameMode() {
        return -1;
    }

    /**
     * 
     * 方法描述：按游戏类型和获取方式加载游戏列表
     * 
     */
    private void loadGames() {
		if (!MyApplication.isNetworkConnected(this
				.getApplicationContext())) {
			//网络不可用提示
			Toast.makeText(this.getApplication(), MyApplication
					.getResourceId("string", "easygame_query_retry"), Toast.LENGTH_LONG).show();

		} else {
			loadingDialog.show(MyApplication.getResourceId(
					"string", "easygame_loading_wait"));

			// Both values are read on the main thread before the worker starts, and the worker
			// uses these copies.
			gameType = getGameType();
			gameMode = getGameMode();

            Log.i("robin", "robin add - mGameType is " + gameType + ", mGameMode is " + gameMode);

            new Thread() {
                @Override
                public void run() {
                    try {
                        EasyPlayService easyPlayService = EasyPlayService
                                .getEasyPlayService();

                        switch (gameMode) {
                        case modeDiy:
                            applications = easyPlayService.getTopListDIYList(gameType);
                            break;
                        case modeWeekTop:
                            applications = easyPlayService.getWeekTopNList(gameType, 0, 10);
                            break;
                        case 3:
                            applications = easyPlayService.getTotalTopNList(gameType, 0, 10);
                            break;
                        case 4:
                            // Mode 4 needs gameType to be a decimal integer string; a null or
                            // non-numeric value throws and is reported as what 2 by the catch
                            // below.
                            applications = easyPlayService.getSupplierApps(Integer.parseInt(gameType));
                            break;
                        case 5:
                            applications = easyPlayService.getHotestApps();
                            break;
                        default:
                            applications = null;
                            break;
                        }

                        if (applications != null) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }
            }.start();
        }

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Position matches the index in applications because the adapter was built from this same
        // list.
        Application application = applications.get(position);
        new GameDetailLauncher(this).openGame(application);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
    }

}
