/*
 * Robolectric tests of the device sort screen. open seeds a home with two devices, a group and a
 * room, routes to the screen through the family devices app and finds its list. dragFirstDown
 * moves the first row down through the ItemTouchHelper callback, and save taps the toolbar's Done.
 * Each test uses its own home id so seeded devices and ids do not collide across tests.
 */
package com.tuya.smart.familydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.familydevices.activity.DevicesSortActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.GroupBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.home.TuyaHome;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class DevicesSortActivityTest {
    private DevicesSortActivity activity;
    private RecyclerView list;

    private void open(long homeId) {
        // Device ids are name plus home id, e.g. Lamp801, which is how the room below refers to
        // them.
        for (String name : new String[]{"Lamp", "Fan"}) {
            DeviceBean device = new DeviceBean();
            device.setDevId(name + homeId);
            device.setName(name);
            TuyaHomeSdk.getDataInstance().addDevice(homeId, device);
        }
        TuyaHome home = TuyaHomeSdk.newHomeInstance(homeId);
        home.addGroup(new GroupBean("g" + homeId, "All lights"));
        // The room lists the lamp and the group by id, so the lamp's row shows Kitchen.
        home.addRoom(new RoomBean("Kitchen", Arrays.asList("Lamp" + homeId, "g" + homeId)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        // Routing by the family_devices name with the homeId bundle starts the sort screen; that
        // intent is then built into the activity.
        new FamilyDeviceApp().route(host, "family_devices", bundle, 0);
        activity = Robolectric.buildActivity(DevicesSortActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idleMainLooper();
        list = activity.findViewById(R.id.srv_device_list);
    }

    private String row(int position, int textId) {
        idleMainLooper();
        // Needs the row to be bound; findViewHolderForAdapterPosition gives null otherwise and
        // this line would throw.
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId);
        return text.getText().toString();
    }

    /** Drags row 0 onto row 1, a device, but not onto row 2, a group. */
    private void dragFirstDown() {
        // The ItemTouchHelper is read as the list's first item decoration and its callback taken
        // from the private mCallback field, so a drag runs without touch events.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        RecyclerView.ViewHolder src = list.findViewHolderForAdapterPosition(0);
        // Starting a drag is expected to give the row a solid colour background.
        callback.onSelectedChanged(src, ItemTouchHelper.ACTION_STATE_DRAG);
        assertTrue(src.itemView.getBackground() instanceof ColorDrawable);
        assertTrue(callback.onMove(list, src, list.findViewHolderForAdapterPosition(1)));
        assertFalse(callback.onMove(list, src, list.findViewHolderForAdapterPosition(2)));
        callback.clearView(list, src);
    }

    private void save() {
        ArrayList<View> found = new ArrayList<>();
        // Done is found by its text inside the toolbar, and the first match is clicked.
        activity.findViewById(R.id.toolbar).findViewsWithText(found, "Done", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idleMainLooper();
    }

    private String storedFirst(long homeId) {
        // The saved order is read back from the home's stored device list, not from the screen.
        return TuyaHomeSdk.newHomeInstance(homeId).getHomeBean().deviceList.get(0).getName();
    }

    @Test
    public void routeShowsDevicesAndSavesTheDraggedOrder() {
        open(801);
        assertEquals("Lamp", row(0, R.id.tv_sort_name));
        assertEquals("Kitchen", row(0, R.id.tv_sort_room));
        assertEquals("All lights", row(2, R.id.tv_sort_name));
        dragFirstDown();
        assertEquals("Fan", row(0, R.id.tv_sort_name));
        save();
        assertEquals("Fan", storedFirst(801));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedSaveRestoresTheOrder() {
        // The save error is set on the home before opening, so the Done tap fails with its
        // message.
        TuyaHomeSdk.newHomeInstance(802).setSaveOrderError("SORT_REFUSED", "Refused");
        open(802);
        dragFirstDown();
        save();
        assertEquals("Refused", ShadowToast.getTextOfLatestToast());
        // A refused save is expected to put the list back to the stored order and keep the screen
        // open.
        assertEquals("Lamp", row(0, R.id.tv_sort_name));
        assertEquals("Lamp", storedFirst(802));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWithChangesAsksToSave() {
        open(803);
        dragFirstDown();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save the new order?", shadowOf(dialog).getMessage().toString());
        // The negative button declines saving: the screen still finishes and the stored order
        // stays unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals("Lamp", storedFirst(803));
    }
}
