package com.briverex.lnzwfw;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.briverex.lnzwfw.stub.StubServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Every declared screen opens, with the extras its callers pass, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {

    private static Serializable model(String cls, String json) throws Exception {
        return (Serializable) new Gson().fromJson(json, Class.forName("com.briverex.lnzwfw." + cls));
    }

    /** The extras the screen's callers pass, by the activity's name below the app package. */
    private static Intent extras(String name) throws Exception {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String declare = "{\"runnumber\":\"2018000001\",\"insId\":\"1\",\"processName\":\"事项\"}";
        switch (name) {
            case "homepage.activity.DeclareWebViewActivity":
                intent.putExtra("webview", "zxsb").putExtra("flowkey", "k1");
                break;
            case "homepage.activity.ItemListActivity":
            case "service.activity.ChooseConsluteThingsActivity":
                bundle.putSerializable("data", model("ui.ContactSortModel", "{\"department_id\":\"1\",\"department_name\":\"发改委\"}"));
                break;
            case "homepage.activity.SearchPublicityActivity":
            case "homepage.activity.SearchResultActivity":
                intent.putExtra("publicity", "insState").putExtra("parameter", "");
                break;
            case "search.SearchResultActivity":
                intent.putExtra("data", "营业");
                break;
            case "mine.activity.ModfiedDataActivity":
                bundle.putSerializable("data", model("mine.model.PersonalInfoModel", "{\"flag\":\"1\",\"radion_flag_two\":\"\",\"radion_flag\":\"\","
                        + "\"question_type\":\"1\",\"province\":\"\",\"city\":\"\",\"county\":\"\"}"));
                break;
            case "mine.activity.MyEvaluateDetailActivity":
                bundle.putSerializable("data", model("mine.model.MyEvaluateModel", "{}"));
                break;
            case "mine.activity.SetNewPswActivity":
                bundle.putSerializable("data", model("mine.model.VarifyQuestionOrPhoneSuccessModel", "{\"uuid\":\"u\"}"));
                break;
            case "mine.activity.UnBindPhoneNextStepActivity":
                bundle.putSerializable("data", model("mine.model.UnBandPhoneModel", "{\"uuid\":\"u\"}"));
                break;
            case "mydeclare.activity.AccecptThingsInfoActivity":
            case "mydeclare.activity.AlterReasonActivity":
            case "mydeclare.activity.MaterialThingsInfoActivity":
            case "mydeclare.activity.MyDeclareComplainActivity":
            case "mydeclare.activity.MyDeclareConsluteActivity":
            case "mydeclare.activity.RefuseThingsInfoActivity":
            case "service.activity.ServiceEvaluateActivity":
                bundle.putSerializable("data", model("mydeclare.model.MyDeclareListModel", declare));
                intent.putExtra("title", "通知");
                break;
            case "mydeclare.activity.MaterialListActivity":
            case "mydeclare.activity.ProcessImageActivity":
            case "mydeclare.activity.TextConditionActivity":
                bundle.putSerializable("data", model("homepage.model.SingleTimeSheetModel", "{\"items\":[]}"));
                intent.putExtra("tag", "apply");
                break;
            case "service.activity.ComplainDetailActivity":
                bundle.putSerializable("data", model("service.model.ComplainModel", "{\"complaint\":{},\"reply\":{}}"));
                break;
            case "service.activity.ConslutAndReplyDetailActivity":
                bundle.putSerializable("data", model("service.model.ConslutAndReplyModel", "{\"consult\":{},\"reply\":{}}"));
                break;
            case "service.activity.ConsluteThirdListActivity":
                bundle.putSerializable("data", model("service.model.ChooseConsluteThingsModel$Items", "{\"group_id\":\"1\"}"));
                break;
            case "service.activity.ProgressDetailActivity":
                bundle.putSerializable("data", model("service.model.ServiceProgressModel", "{}"));
                break;
            case "service.activity.SearchConslutResultListActivity":
                intent.putExtra("name", "张伟").putExtra("subject", "");
                break;
            case "tzxm.activity.BA_JWTZXMActivity":
            case "tzxm.activity.BA_SB_XM_JBXXActivity":
            case "tzxm.activity.BA_XMCYZCFXActivity":
                intent.putExtra("type", "bajw").putExtra("state", "default");
                break;
            case "tzxm.activity.BasicInformationActivity":
            case "tzxm.activity.WriteInfor_JWActivity":
            case "tzxm.activity.WriteInfor_WSActivity":
                intent.putExtra("type", "sp").putExtra("name", "项目").putExtra("rapi_uuid", "").putExtra("zt", "首页");
                break;
            case "tzxm.activity.BelongCountryActivity":
            case "tzxm.activity.BelongIndustryActivity":
            case "tzxm.activity.XmjsdActivity":
                intent.putExtra("SFKXZQY", "否").putExtra("shicode", "210100");
                break;
            case "tzxm.activity.JW_SB_XM_JBXXActivity":
                intent.putExtra("type", "bajw");
                break;
            case "tzxm.activity.JW_SBDW_JBXX_EDITActivity":
            case "tzxm.activity.SBDWJBXXEditActivity":
            case "tzxm.activity.WS_SBDW_JBXX_EDITActivity":
                intent.putExtra("edit", "0").putExtra("state", "default").putExtra("type", "hzws");
                break;
            case "tzxm.activity.SB_XM_JBXXActivity":
            case "tzxm.activity.WSTZXMXXActivity":
                intent.putExtra("type", "sp").putExtra("state", "default");
                break;
            case "tzxm.activity.SPXiangMuShenBaoActivity":
                intent.putExtra("result", "{\"catalog_name\":\"目录\",\"rapi_uuid\":\"r1\",\"catalog_descr\":\"\",\"steps\":[]}").putExtra("rapi_uuid", "r1");
                break;
            case "tzxm.activity.SpBanLiShiXiangActivity":
                intent.putExtra("type", "sp").putExtra("rapi_uuid", "r1");
                break;
            case "tzxm.activity.SpShenBaoWanChengActivity":
                intent.putExtra("results", "").putExtra("rapi_uuid", "r1");
                break;
            case "tzxm.activity.WangShangBanLiActivity":
                intent.putExtra("approval_itemid", "1").putExtra("hand_mode", "投资平台").putExtra("xiugai", "wsbl")
                        .putExtra("bzzt", "").putExtra("rapi_uuid", "r1").putExtra("item_code", "c1");
                break;
            default:
                break;
        }
        return intent.putExtras(bundle);
    }

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        StubServer server = StubServer.start();
        List<String> failed = new ArrayList<>();
        try {
            ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo("com.briverex.lnzwfw", PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                String name = info.name.substring("com.briverex.lnzwfw.".length());
                try {
                    Intent intent = extras(name);
                    intent.setClassName("com.briverex.lnzwfw", info.name);
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
                    Robolectric.buildActivity(cls, intent).setup();
                } catch (Throwable e) {
                    failed.add(name + ": " + e);
                }
            }
        } finally {
            server.stop();
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
