/*
 * Walks the three order forms through Robolectric the way a user fills them in: picking from
 * dropdowns, typing fields, choosing a gallery image and pressing next or submit. Each test queues
 * replies in the order the form will make its requests. It then checks the exact form-encoded
 * request lines, the values stored in User and which activity was started. The user number and car
 * number in the expected requests are already stored when a test begins, since these tests do not
 * set them before posting.
 */
package com.auto.autokalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderFormsTest extends ServerTest {

    /** Picks an image from the gallery as a user would, with the activity's own request. */
    void pickImage(Activity activity, String name) throws IOException {
        // A real 2x2 PNG in the cache directory gives getBitmap and the path lookup an actual file
        // to read.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream png = new FileOutputStream(file)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Uri uri = Uri.fromFile(file);
        // The browse click must come first, or there is no started intent to answer.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    void choose(BetterSpinner spinner, int position) {
        // Showing the list and idling the looper makes the adapter's rows exist before one is
        // selected; performCompletion then fires the item click listener as a tap would.
        spinner.showDropDown();
        shadowOf(getMainLooper()).idle();
        spinner.setListSelection(position);
        spinner.performCompletion();
    }

    @Test
    public void vehicleFormListsColoursAndKeepsTheCarNumber() throws Exception {
        // Two replies for two requests: first the colour list, then the vehicle post.
        answer("{\"status\":\"1\",\"data\":[{\"color_code\":\"#FFFFFF\",\"color\":\"White\"},{\"color_code\":\"#B71C1C\",\"color\":\"Red\"}]}");
        answer("{\"status\":\"1\"}");
        final VehicleDetailsForm form = Robolectric.buildActivity(VehicleDetailsForm.class).setup().get();
        // Position 1 of the class list is Sedan, which is what the colour request names.
        choose(form.vehicle_class_spn, 1);
        assertEquals("/vcolor vehicle_class=Sedan", request());
        await(() -> form.colour_spn.getAdapter() != null);
        assertEquals("Red", form.colour_spn.getAdapter().getItem(1));
        // Picking Red at position 1 sets color_code from the same position, and it is sent
        // URL-encoded as %23B71C1C.
        choose(form.colour_spn, 1);
        form.edt_chassis_number.setText("CH1");
        form.edt_rc_number.setText("RC2");
        form.edt_vehicle_number.setText("MH02CD5678");
        form.edt_engine_number.setText("EN3");
        form.edt_registration_location.setText("Pune");
        form.edt_make.setText("Maruti");
        form.edt_model.setText("Dzire");
        form.edt_owner_name.setText("Asha");
        form.btn_browse.performClick();
        pickImage(form, "rc.png");
        assertEquals("rc.png", form.txt_file_name.getText().toString());
        form.next.performClick();
        await(form::isFinishing);
        String post = request();
        // Only the start and the end are matched because the image field between them is long; the
        // start also shows that the field is not empty.
        assertTrue(post, post.startsWith("/vehicle user_number=9000000001&vehicle_class=Sedan&color_code=%23B71C1C&chassis_number=CH1"
                + "&rc_number=RC2&vehicle_number=MH02CD5678&engine_number=EN3&registration_location=Pune&upload_rc_Book=%2F9j%2F"));
        assertTrue(post, post.endsWith("&make=Maruti&model=Dzire&owner_name=Asha&color=Red"));
        // The posted vehicle number becomes the stored car number.
        assertEquals("MH02CD5678", new User(app).getCar_number());
        assertEquals(CustomerDetailsForm.class.getName(), started());
    }

    /**
     * Fills every field of the customer form except the date of birth and the ID picture, which
     * each test adds or leaves out.
     */
    CustomerDetailsForm customerForm() {
        CustomerDetailsForm form = Robolectric.buildActivity(CustomerDetailsForm.class).setup().get();
        form.title_spn.setText("Mr.");
        form.edt_fname.setText("Ravi");
        form.edt_lname.setText("Kalyan");
        form.edt_mobile.setText("9000000003");
        form.edt_maiden_name.setText("Rao");
        form.id_proof_spn.setText("PAN Card");
        form.edt_id_number.setText("ABCDE1234F");
        return form;
    }

    @Test
    public void customerFormPostsAllItsFieldsAndOpensAddress() throws Exception {
        answer("{\"status\":\"1\"}");
        final CustomerDetailsForm form = customerForm();
        form.btn_dob.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate counts months from zero, so month 2 appears as 3 in the day-month-year text.
        picker.updateDate(1990, 2, 5);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("5-3-1990", form.txt_dob.getText().toString());
        form.btn_browse.performClick();
        pickImage(form, "pan.png");
        assertEquals("pan.png", form.txt_file_name.getText().toString());
        Uri photo = Uri.parse("content://gallery/photo.png");
        // A cursor whose column lookup returns -1 covers the case where no path column is found,
        // and the assertion expects the URI's own path back.
        shadowOf(app.getContentResolver()).setCursor(photo, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return -1; }
            public void close() { }
        });
        assertEquals("/photo.png", CustomerDetailsForm.getRealPathFromURI(app, photo));
        form.next.performClick();
        await(form::isFinishing);
        String post = request();
        assertTrue(post, post.startsWith("/customer user_number=9000000001&car_number=MH01AB1234&title=Mr.&first_name=Ravi"
                + "&last_name=Kalyan&mobile_number=9000000003&dob=5-3-1990&choose_id_proof=PAN%20Card&upload_id_proof=%2F9j%2F"));
        assertTrue(post, post.endsWith("&maiden_name=Rao&id_proof_number=ABCDE1234F"));
        assertEquals("Upload successful", ShadowToast.getTextOfLatestToast());
        assertEquals(AddressDetails.class.getName(), started());
    }

    @Test
    public void customerFormShowsEachFailedAnswer() throws Exception {
        // Each row pairs a failure with its toast: a refused status, a body that is not JSON, and
        // no server at all; the null row stays last because the server is shut down for it.
        String[][] answers = {{"{\"status\":\"0\"}", "Upload not successful"}, {"<html>", "Some thing went wrong"}, {null, "Slow network"}};
        for (String[] answer : answers) {
            if (answer[0] == null) {
                server.shutdown();
            } else {
                answer(answer[0]);
            }
            // Reset so the wait below sees only this round's toast, not the one left from the
            // previous round.
            ShadowToast.reset();
            CustomerDetailsForm form = customerForm();
            form.next.performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
            // A failed upload must leave the form open for another try.
            assertFalse(form.isFinishing());
        }
    }

    @Test
    public void customerFormChecksItsFieldsAndGoesBack() {
        CustomerDetailsForm form = Robolectric.buildActivity(CustomerDetailsForm.class).setup().get();
        form.next.performClick();
        // An empty title is reported with a toast rather than a field error.
        assertEquals("Please choose a title", ShadowToast.getTextOfLatestToast());
        form = customerForm();
        form.edt_maiden_name.setText("");
        form.next.performClick();
        assertEquals("Maiden name is require", form.edt_maiden_name.getError().toString());
        // Neither attempt reached the server, because the checks stopped both of them before
        // posting.
        assertEquals(0, server.getRequestCount());
        // Going back from the customer form must start the vehicle form.
        form.onBackPressed();
        assertEquals(VehicleDetailsForm.class.getName(), started());
    }

    @Test
    public void addressFormListsStatesAndCitiesAndPosts() throws Exception {
        // Three replies, in order: the state list, the city list and the address post.
        answer("{\"status\":\"1\",\"data\":[\"Karnataka\",\"Kerala\"]}");
        answer("{\"status\":\"1\",\"data\":[\"Mysuru\",\"Bengaluru\"]}");
        answer("{\"status\":\"1\"}");
        final AddressDetails form = Robolectric.buildActivity(AddressDetails.class).setup().get();
        // Position 1 of the fixed region list is South.
        choose(form.region_spn, 1);
        assertEquals("/state region=South", request());
        await(() -> form.state_spn.getAdapter() != null);
        assertEquals("Kerala", form.state_spn.getAdapter().getItem(1));
        // Choosing a state sends its text, so position 0 sends Karnataka.
        choose(form.state_spn, 0);
        assertEquals("/city state=Karnataka", request());
        await(() -> form.city_spn.getAdapter() != null);
        assertEquals("Bengaluru", form.city_spn.getAdapter().getItem(1));
        choose(form.city_spn, 1);
        form.edt_pin_code.setText("560001");
        form.submit.performClick();
        await(form::isFinishing);
        // The address post carries the stored number and car, then the three chosen names and the
        // pin code.
        assertEquals("/address user_number=9000000001&car_number=MH01AB1234&region=South&state=Karnataka&city=Bengaluru"
                + "&pin_code=560001", request());
        assertEquals(HomeActivity.class.getName(), started());
    }
}
