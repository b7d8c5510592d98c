/*
 * Checks that WeChat result intents sent to WXEntryActivity and WXPayEntryActivity are forwarded
 * to PythonActivity with "code" and "mesg" extras. fromWeChat builds each intent through the SDK's
 * own sender and catches it from the Robolectric application shadow. handedOn launches the entry
 * activity with that intent and returns whatever it started next. assertReachesPython checks the
 * target and the extras. The last test expects an intent with no token, or with a bad checksum, to
 * start nothing.
 */
package com.garnetec.zf.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kivy.android.PythonActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    // The intent that WeChat starts an entry activity with, made by the SDK's own sender.
    private static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        // toBundle writes errCode and the other response fields. The token marks the bundle as a
        // message, and the third test removes it.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.garnetec.zf";
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.launchMode = 0;
        // Robolectric records the started activity instead of launching it, so the next line reads
        // back the intent that send built, including its checksum extra.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent handedOn(Class<? extends Activity> entry, Intent intent) {
        // setup() drives the activity through its creation, so the incoming intent is handled
        // before the started intent is read.
        Activity activity = Robolectric.buildActivity(entry, intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An entry activity that forwards a result must also finish itself, or this check fails.
        if (next != null) assertTrue(activity.isFinishing());
        return next;
    }

    private static void assertReachesPython(Intent next, int code, String mesg) {
        assertEquals(PythonActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra reads as 0, which equals ERR_OK, so the tests use nonzero codes.
        assertEquals(code, next.getIntExtra("code", 0));
        assertEquals(mesg, next.getStringExtra("mesg"));
    }

    @Test
    public void shareResultReachesPythonActivity() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Intent next = handedOn(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp));
        assertReachesPython(next, BaseResp.ErrCode.ERR_USER_CANCEL, "share_resp");
    }

    @Test
    public void paymentResultReachesPythonActivity() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        Intent next = handedOn(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp));
        assertReachesPython(next, BaseResp.ErrCode.ERR_COMM, "purchase_resp");
    }

    @Test
    public void intentNotFromWeChatIsNotHandedOn() {
        Intent noToken = fromWeChat(WXPayEntryActivity.class, new PayResp());
        // The copy is taken before the token is removed, so badChecksum keeps its token and only
        // its checksum is wrong.
        Intent badChecksum = new Intent(noToken).putExtra("_mmessage_checksum", new byte[] {1});
        noToken.removeExtra(ConstantsAPI.Token.WX_TOKEN_KEY);
        assertNull(handedOn(WXPayEntryActivity.class, noToken));
        assertNull(handedOn(WXPayEntryActivity.class, badChecksum));
    }
}
