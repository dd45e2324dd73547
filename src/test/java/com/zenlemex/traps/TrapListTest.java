package com.zenlemex.traps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrapListTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.signIn("alice@example.com", "trapper1");
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    static MainActivity startSignedIn() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent intent = shadowOf(launch).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
    }

    @Test
    public void explore() {
        MainActivity main = startSignedIn();
        RecyclerView list = main.findViewById(R.id.list);
        System.out.println("await " + Host.await(() -> list.getAdapter() != null && list.getChildCount() > 1));
        print(main.getWindow().getDecorView(), "");
        System.out.println("fragment " + main.fragment);
    }

    @Test
    public void exploreHistory() {
        MainActivity main = startSignedIn();
        RecyclerView list = main.findViewById(R.id.list);
        Host.await(() -> list.getChildCount() > 3);
        list.getChildAt(2).findViewById(R.id.child).performClick();
        System.out.println("await2 " + Host.await(() -> main.findViewById(R.id.recyclerView) != null && ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildCount() > 2));
        print(main.findViewById(R.id.content_main), "");
        print(main.findViewById(R.id.toolbar), "");
        View share = main.findViewById(R.id.action_share);
        System.out.println("share " + share);
        main.findViewById(R.id.action_edit).performClick();
        Host.await(() -> false ? true : main.getSupportFragmentManager().findFragmentByTag("swap") != null);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("swap");
        System.out.println("sheet " + sheet);
        if (sheet != null) print(sheet.getDialog().getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + (view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVIS") + text);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
