/*
 * Drives the sign-in screen, the home tabs and the network dialog through Robolectric against a
 * test server. Each network test queues the server's reply, performs the user's action and checks
 * the request line the app sent. It then waits for the result on the main thread: a finished
 * activity, a toast or a filled list. Tabs are switched through the bottom navigation, and the
 * looper is idled so fragment transactions complete before anything is inspected.
 */
package com.auto.autokalyan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ServerTest {
    /**
     * One order carrying every field that the row and the details dialog read; the assertions
     * below expect the price with a rupee sign in front.
     */
    static final String ORDER = "{\"status\":\"1\",\"data\":[{\"car_no\":\"MH01AB1234\",\"price\":\"2500\","
            + "\"pay_type\":\"Online\",\"date\":\"2026-12-01\",\"barcode\":\"BC77\",\"curiar_name\":\"BlueDart\",\"tracking_id\":\"TR9\"}]}";

    StartupScreen signIn(String answer) throws InterruptedException {
        // Clears any stored number first, so the checks on User show only what this sign-in wrote.
        new User(app).remove();
        answer(answer);
        StartupScreen activity = Robolectric.buildActivity(StartupScreen.class).setup().get();
        activity.edt_mobile.setText("9000000002");
        activity.edt_password.setText("secret");
        activity.btn_login.performClick();
        // The request line is the path followed by the form-encoded fields in the order they were
        // sent.
        assertEquals("/driver phone=9000000002&password=secret", request());
        return activity;
    }

    @Test
    public void signInKeepsTheNumberAndOpensHome() throws Exception {
        StartupScreen activity = signIn("{\"status\":\"1\"}");
        // The reply is handled asynchronously, so the test waits for finish before reading User.
        await(activity::isFinishing);
        assertEquals("9000000002", new User(app).getUser_mobile());
        assertEquals(HomeActivity.class.getName(), started());
    }

    @Test
    public void refusedSignInStays() throws Exception {
        StartupScreen activity = signIn("{\"status\":\"0\"}");
        // A status "0" reply must neither save the number nor leave the screen.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login not successful", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", new User(app).getUser_mobile());
    }

    Fragment select(HomeActivity activity, int item) {
        // Selecting the item as a tap would and then idling the main looper lets the fragment
        // transaction commit before findFragmentById runs.
        activity.navigationView.setSelectedItemId(item);
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.framLayout);
    }

    @Test
    public void tabsSwapTheirFragmentsAndHomeStartsAnOrder() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.framLayout);
        assertEquals(HomeFragment.class, home.getClass());
        home.getView().findViewById(R.id.btn_new_order).performClick();
        assertEquals(VehicleDetailsForm.class.getName(), started());
        // Exact class comparison matters because ProcessingFragment extends ApproveFragment, so
        // instanceof could not tell the two tabs apart.
        assertEquals(ApproveFragment.class, select(activity, R.id.navigation_approve).getClass());
        assertEquals(ProcessingFragment.class, select(activity, R.id.navigation_processing).getClass());
    }

    @Test
    public void logoutClearsTheUser() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Logout is a tab item too: choosing it must clear User, open the login screen and finish
        // home.
        select(activity, R.id.navigation_logout);
        assertEquals("", new User(app).getUser_mobile());
        assertEquals(StartupScreen.class.getName(), started());
        assertTrue(activity.isFinishing());
    }

    RecyclerView list(int tab, String path) throws InterruptedException {
        // One order reply serves either tab, since both build OrderApprovedModel rows.
        answer(ORDER);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) select(activity, tab).getView();
        assertEquals(path + " user_number=9000000001", request());
        // The row appears only after both the reply and the adapter notification.
        await(() -> list.getChildCount() == 1);
        return list;
    }

    @Test
    public void approvedOrdersOpenTheirDetails() throws Exception {
        ViewGroup row = (ViewGroup) list(R.id.navigation_approve, "/status-approve").getChildAt(0);
        assertEquals("MH01AB1234", text(row, R.id.txt_car_no));
        assertEquals("₹2500", text(row, R.id.price));
        assertEquals("Online", text(row, R.id.txt_payment));
        row.findViewById(R.id.btn_details).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("BC77", text(dialog, R.id.txt_barcode));
        assertEquals("2026-12-01", text(dialog, R.id.order_date));
        assertEquals("₹2500", text(dialog, R.id.txt_amount));
        assertEquals("BlueDart", text(dialog, R.id.txt_courier_name));
        assertEquals("TR9", text(dialog, R.id.txt_courier_id));
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void processingTabListsOrdersInProcess() throws Exception {
        RecyclerView list = list(R.id.navigation_processing, "/status-process");
        assertEquals("MH01AB1234", text(list.getChildAt(0), R.id.txt_car_no));
    }

    @Test
    public void badListAnswerLeavesTheListEmpty() throws Exception {
        // A non-JSON body fails to parse, so Answer shows its generic message and no rows are
        // added.
        answer("<html>");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) select(activity, R.id.navigation_approve).getView();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Some thing went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void noInternetDialogFollowsTheNetwork() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<CustomerDetailsForm> form = Robolectric.buildActivity(CustomerDetailsForm.class).setup();
        // With the default network off, the connectivity broadcast should raise the no-internet
        // dialog in each of the two open screens; turning it back on should hide both.
        shadowOf(manager).setDefaultNetworkActive(false);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(getMainLooper()).idle();
        assertTrue(home.get().dialog.isShowing() && form.get().dialog.isShowing());
        shadowOf(manager).setDefaultNetworkActive(true);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(getMainLooper()).idle();
        assertFalse(home.get().dialog.isShowing() || form.get().dialog.isShowing());
        home.destroy();
        form.destroy();
        // After both activities are destroyed, no receiver may remain registered with the
        // application.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void mobileVerificationShowsItsLayout() {
        AppCompatActivity activity = Robolectric.buildActivity(MobileVeryfication.class).setup().get();
        // Only checks that the layout is inflated into the content view as a single root.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
