/*
 * Shows seven article cards filled from a remote JSON list and opens a detail screen when a card
 * is tapped. After xUtils injection inflates the layout and binds the views, onViewCreated calls
 * init, which registers a local broadcast receiver and starts a DownJson task. Its callback parses
 * "columnlist1" into two lists, the first four articles and the rest, and writes pictures, text,
 * getCountlike and getCountcollect values into the cards. Taps on the seven click areas go to one
 * of two launchers that pass ids, names and the tapped index to ContentActivity. listData and
 * listDatas are shared between the load callback and the click handlers; taps before the load
 * finishes find them null and are dropped.
 */
package read.eyydf.terr.jokecollection.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import read.eyydf.terr.jokecollection.R;
import read.eyydf.terr.jokecollection.activity.ContentActivity;
import read.eyydf.terr.jokecollection.model.GetListData;
import read.eyydf.terr.jokecollection.tools.DownJson;

@ContentView(R.layout.viewpagerfirsthometuijianfragmentclunmn)
@SuppressLint("ValidFragment")
public class FirstHomezuixinFragment extends Fragment {

    @ViewInject(R.id.tuijian_tuijian_image01)
    private ImageView tuijian_tuijian_image01;
    @ViewInject(R.id.title01)
    private TextView title01;
    @ViewInject(R.id.dianzan_counts01)
    private TextView dianzan_counts01;
    @ViewInject(R.id.shoucang_counts01)
    private TextView shoucang_counts01;
    @ViewInject(R.id.tuijian_tuijian_image02)
    private ImageView tuijian_tuijian_image02;
    @ViewInject(R.id.title02)
    private TextView title02;
    @ViewInject(R.id.dianzan_counts02)
    private TextView dianzan_counts02;
    @ViewInject(R.id.shoucang_counts02)
    private TextView shoucang_counts02;
    @ViewInject(R.id.tuijian_tuijian_image03)
    private ImageView tuijian_tuijian_image03;
    @ViewInject(R.id.title03)
    private TextView title03;
    @ViewInject(R.id.dianzan_counts03)
    private TextView dianzan_counts03;
    @ViewInject(R.id.shoucang_counts03)
    private TextView shoucang_counts03;
    @ViewInject(R.id.tuijian_tuijian_image04)
    private ImageView tuijian_tuijian_image04;
    @ViewInject(R.id.title04)
    private TextView title04;
    @ViewInject(R.id.dianzan_counts04)
    private TextView dianzan_counts04;
    @ViewInject(R.id.shoucang_counts04)
    private TextView shoucang_counts04;
    @ViewInject(R.id.rela)
    private RelativeLayout rela;

    @ViewInject(R.id.tuijian_tuijian_image05)
    private ImageView tuijian_tuijian_image05;
    @ViewInject(R.id.title05)
    private TextView title05;
    @ViewInject(R.id.dianzan_counts05)
    private TextView dianzan_counts05;
    @ViewInject(R.id.shoucang_counts05)
    private TextView shoucang_counts05;
    @ViewInject(R.id.tuijian_tuijian_image06)
    private ImageView tuijian_tuijian_image06;
    @ViewInject(R.id.title06)
    private TextView title06;
    @ViewInject(R.id.dianzan_counts06)
    private TextView dianzan_counts06;
    @ViewInject(R.id.shoucang_counts06)
    private TextView shoucang_counts06;
    @ViewInject(R.id.tuijian_tuijian_image07)
    private ImageView tuijian_tuijian_image07;
    @ViewInject(R.id.title07)
    private TextView title07;
    @ViewInject(R.id.dianzan_counts07)
    private TextView dianzan_counts07;
    @ViewInject(R.id.shoucang_counts07)
    private TextView shoucang_counts07;
    /**
     * Kept as a field so onDestroyView can unregister the same receiver instance that init
     * registered.
     */
    private BroadcastReceiver br;
    /**
     * Built in init and reused by all seven Glide loads, so every card image gets the same rounded
     * corners and 300 by 300 size.
     */
    private RequestOptions options;
    /**
     * Top-block articles (stream indexes 0 to 3), replaced with a fresh list on each "ready"
     * callback; null until the first load, which the click launchers rely on their catch blocks to
     * absorb.
     */
    private List<GetListData> listData;
    /**
     * Articles from stream index 4 onward; only the first three are ever shown or passed on.
     */
    private List<GetListData> listDatas;
    private int index;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver was registered against the activity in init, which runs for each new view,
        // and unregistering needs a context. Without an activity the call is skipped.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(br);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the inflated layout and injects the annotated fields and click handler in one
        // step, which is why init must wait until onViewCreated.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Running init here guarantees the injected views are set before the load callback writes
        // into them.
        init();
    }

    private void init() {
        // Corner radius of 20 pixels, combined on the next line with a fixed 300 by 300 target
        // size.
        RoundedCorners roundedCorners = new RoundedCorners(20);
        options = RequestOptions.bitmapTransform(roundedCorners).override(300, 300);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts sent with this exact action string reach the receiver below.
        intentFilter.addAction("FirstHomezuixinFragment");
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras fall back to false and 0, and only a true "isDianzan" leads to
                // work being posted to the UI thread.
                boolean isDianzan = intent.getBooleanExtra("isDianzan", false);
                int count = intent.getIntExtra("count", 0);
                if (isDianzan) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        };
        localBroadcastManager.registerReceiver(br, intentFilter);
        // The constructor values are passed through unchanged; the callback receives the response
        // body in strings[0] together with a state string in caseToDo.
        DownJson downJson = new DownJson(2, 5, -1, -1, 0, null,
                null, -1, -1, -1);
        downJson.FreedomLoadTask(new DownJson.FreedomCallback() {
            @Override
            public void jsonLoaded(String[] strings, String caseToDo) {
                try {
                    // Any state other than "ready" is ignored; a null caseToDo throws and is
                    // swallowed by the outer catch.
                    if (caseToDo.equals("ready")) {
                        JSONObject jsonObject = new JSONObject(strings[0]);
                        // getJSONArray throws if "columnlist1" is missing or not an array, so the
                        // catch ends the callback with no view changed and both lists stay as they
                        // were.
                        JSONArray articlelist = jsonObject.getJSONArray("columnlist1");
                        listData = new ArrayList<>();
                        listDatas = new ArrayList<>();
                        for (int i = 0; i < articlelist.length(); i++) {
                            GetListData getListData = new GetListData();
                            getListData.setArticle_id(articlelist.getJSONObject(i).getInt("article_id"));
                            getListData.setArticle_name(articlelist.getJSONObject(i).getString("article_name"));
                            // The literal "[img1]" marker is removed here, and the titles below
                            // also remove "[img2]", so neither token reaches the screen.
                            String content = articlelist.getJSONObject(i).getString("content").replace("[img1]", "");
                            getListData.setContent(content);
                            getListData.setImageNum(articlelist.getJSONObject(i).getInt("imageNum"));
                            getListData.setCountcollect(articlelist.getJSONObject(i).getInt("countcollect"));
                            getListData.setCountlike(articlelist.getJSONObject(i).getInt("countlike"));
                            getListData.setIs_collect(articlelist.getJSONObject(i).getInt("is_collect"));
                            getListData.setIs_like(articlelist.getJSONObject(i).getInt("is_like"));
                            getListData.setDate(articlelist.getJSONObject(i).getString("create_date"));
                            // A missing or malformed "contentPictures" only skips the pictures for
                            // this article; an empty array also leaves them unset. Each URL is a
                            // fixed prefix joined to the entry's "url" value.
                            try {
                                JSONArray contentPictures = articlelist.getJSONObject(i).getJSONArray("contentPictures");
                                if (contentPictures.length() > 0) {
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    for (int j = 0; j < contentPictures.length(); j++) {
                                        arrayList.add("http://app.jokes.example:9080/AnimalApp" + contentPictures.getJSONObject(j).getString("url"));
                                    }
                                    getListData.setContentPictures(arrayList);
                                }
                            } catch (Exception e) {

                            }
                            // the first four articles fill the top block, the rest the lower block
                            if (i<4){
                                listData.add(getListData);
                            }else {
                                listDatas.add(getListData);
                            }
                        }
                        // Each card shows the first picture of its article. If an article has no
                        // picture list or fewer than four top articles arrived, the exception
                        // jumps to the outer catch and every line after it is skipped, leaving
                        // those views as the layout defined them.
                        Glide.with(getActivity()).load(listData.get(0).getContentPictures().get(0)).apply(options).into(tuijian_tuijian_image01);
                        Glide.with(getActivity()).load(listData.get(1).getContentPictures().get(0)).apply(options).into(tuijian_tuijian_image02);
                        Glide.with(getActivity()).load(listData.get(2).getContentPictures().get(0)).apply(options).into(tuijian_tuijian_image03);
                        Glide.with(getActivity()).load(listData.get(3).getContentPictures().get(0)).apply(options).into(tuijian_tuijian_image04);
                        // Reached only when all four top image requests were issued without an
                        // exception, so rela stays visible whenever the top block failed to fill.
                        rela.setVisibility(View.GONE);
                        title01.setText(listData.get(0).getContent().replace("[img2]", ""));
                        title02.setText(listData.get(1).getContent().replace("[img2]", ""));
                        title03.setText(listData.get(2).getContent().replace("[img2]", ""));
                        title04.setText(listData.get(3).getContent().replace("[img2]", ""));
                        dianzan_counts01.setText("" + listData.get(0).getCountlike());
                        dianzan_counts02.setText("" + listData.get(1).getCountlike());
                        dianzan_counts03.setText("" + listData.get(2).getCountlike());
                        dianzan_counts04.setText("" + listData.get(3).getCountlike());
                        shoucang_counts01.setText("" + listData.get(0).getCountcollect());
                        shoucang_counts02.setText("" + listData.get(1).getCountcollect());
                        shoucang_counts03.setText("" + listData.get(2).getCountcollect());
                        shoucang_counts04.setText("" + listData.get(3).getCountcollect());

                        // Needs at least seven articles in total. With six, listDatas holds two
                        // entries: images 05 and 06 start loading, get(2) on the next line throws,
                        // and titles and counts 05 to 07 stay unset.
                        Glide.with(getActivity()).load(listDatas.get(0).getContentPictures().get(0)).apply(options).into(tuijian_tuijian_image05);
                        Glide.with(getActivity()).load(listDatas.get(1).getContentPictures().get(0)).apply(options).into(tuijian_tuijian_image06);
                        Glide.with(getActivity()).load(listDatas.get(2).getContentPictures().get(0)).apply(options).into(tuijian_tuijian_image07);
                        title05.setText(listDatas.get(0).getContent().replace("[img2]", ""));
                        title06.setText(listDatas.get(1).getContent().replace("[img2]", ""));
                        title07.setText(listDatas.get(2).getContent().replace("[img2]", ""));
                        dianzan_counts05.setText("" + listDatas.get(0).getCountlike());
                        dianzan_counts06.setText("" + listDatas.get(1).getCountlike());
                        dianzan_counts07.setText("" + listDatas.get(2).getCountlike());
                        shoucang_counts05.setText("" + listDatas.get(0).getCountcollect());
                        shoucang_counts06.setText("" + listDatas.get(1).getCountcollect());
                        shoucang_counts07.setText("" + listDatas.get(2).getCountcollect());
                    }
                } catch (Exception e) {

                }
            }
        });
        // The callback is attached before execute, so the result of this request is delivered to
        // it.
        downJson.execute("http://app.jokes.example:9080/AnimalApp2/apptom/ToArticle");
    }

    /**
     * Launches the detail screen for the top block, passing the ids and names of all of listData
     * in matching order plus the tapped index ps.
     */
    private void click_tiaozhuan(int ps) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ContentActivity.class);
            ArrayList<Integer> article_id_list = new ArrayList<>();
            ArrayList<String> article_name_list = new ArrayList<>();
            try {
                // If no load has finished yet, listData is null, size() throws, and the catch
                // drops the tap without starting anything.
                for (int i = 0; i < listData.size(); i++) {
                    article_id_list.add(listData.get(i).getArticle_id());
                    article_name_list.add(listData.get(i).getArticle_name());
                }
                intent.putIntegerArrayListExtra("article_id_list", article_id_list);
                intent.putStringArrayListExtra("article_name_list", article_name_list);
                // ps is an index into the two lists above; click passes 0 to 3, matching the four
                // top articles in stream order.
                intent.putExtra("position", ps);
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Same launch as click_tiaozhuan, but the lists come from the lower block.
     */
    private void click_tiaozhuans(int ps) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ContentActivity.class);
            ArrayList<Integer> article_id_list = new ArrayList<>();
            ArrayList<String> article_name_list = new ArrayList<>();
            try {
                // Only the three displayed lower articles are passed, so positions 0 to 2 from click05
                // to click07 line up with them. Before the load, or with fewer than three lower
                // articles, the catch drops the click and nothing is started.
                for (int i = 0; i < 3; i++) {
                    article_id_list.add(listDatas.get(i).getArticle_id());
                    article_name_list.add(listDatas.get(i).getArticle_name());
                }
                intent.putIntegerArrayListExtra("article_id_list", article_id_list);
                intent.putStringArrayListExtra("article_name_list", article_name_list);
                intent.putExtra("position", ps);
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * xUtils binds this one method to all seven click areas at injection time; view.getId() picks
     * the card.
     */
    @Event(value = {R.id.click01, R.id.click02, R.id.click03, R.id.click04,
            R.id.click05, R.id.click06, R.id.click07})
    private void click(View view) {
        switch (view.getId()) {
            // click01 to click04 map to top-block positions 0 to 3, and click05 to click07 map to
            // lower-block positions 0 to 2.
            case R.id.click01:
                click_tiaozhuan(0);
                break;
            case R.id.click02:
                click_tiaozhuan(1);
                break;
            case R.id.click03:
                click_tiaozhuan(2);
                break;
            case R.id.click04:
                click_tiaozhuan(3);
                break;
            case R.id.click05:
                click_tiaozhuans(0);
                break;
            case R.id.click06:
                click_tiaozhuans(1);
                break;
            case R.id.click07:
                click_tiaozhuans(2);
                break;
        }
    }
}
