/*
 * Reads the id list, the name list and the position from the starting intent, and titles the
 * screen with the name at that position. An absent position reads as 0, so names [a, b] with no
 * position give the title a.
 */
package read.eyydf.terr.jokecollection.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The article screen: opened from the home list on the article at "position" of the lists it is
 * handed, whose name it shows as its title.
 */
public class ContentActivity extends Activity {

    private ArrayList<Integer> article_id_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        article_id_list = getIntent().getIntegerArrayListExtra("article_id_list");
        ArrayList<String> article_name_list = getIntent().getStringArrayListExtra("article_name_list");
        setTitle(article_name_list.get(getIntent().getIntExtra("position", 0)));
    }
}
