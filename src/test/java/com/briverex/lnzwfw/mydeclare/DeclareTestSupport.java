package com.briverex.lnzwfw.mydeclare;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.mydeclare.fragment.MyDeclareFragment;
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.util.U;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Shared steps of the my-declarations tests: log in through the stand-in, open the tab, find a row. */
public class DeclareTestSupport {

    /** Logs zhangwei01 in through /v2/account/login and sets the app's login state as the login screen does. */
    public static void login(StubServer server) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.port()
                + "/root_service_ln/v2/account/login?user_name=zhangwei01&password=2c9341ca4cf3d87b9e4eb905d6a3ec45");
        HttpURLConnection c = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            JsonObject res = JsonParser.parseString(sc.next()).getAsJsonObject().getAsJsonObject("results");
            U.access_token = res.get("access_token").getAsString();
            U.uid = res.get("uid").getAsString();
            U.login_state = 1;
        }
    }

    public static void logout() {
        U.login_state = 0;
        U.access_token = null;
        U.uid = "";
    }

    /** Starts the main screen and taps the my-declarations tab; returns the list fragment. */
    public static MyDeclareFragment openDeclareTab() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.rb_declare).performClick();
        MyDeclareFragment[] list = new MyDeclareFragment[1];
        TestUtil.waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyDeclareFragment && f.getView() != null) list[0] = (MyDeclareFragment) f;
            }
            return list[0] != null;
        });
        return list[0];
    }

    public static ListView listView(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.puallableListView);
    }

    /** The list's row for the declaration, as the adapter binds it. */
    public static View row(ListView list, String insId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (insId.equals(((MyDeclareListModel) list.getAdapter().getItem(i)).getInsId())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + insId);
    }
}
