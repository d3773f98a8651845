package com.brabetix.streaming.mymenu;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class MyMenuProbeTest {
    @Test
    public void probe() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = MyMenuScreens.openMyMenu(host, "demo", "demo1234");
        System.out.println("PROBE page: " + MyMenuScreens.currentPage(main) + " " + MyMenuScreens.page(main, 0));
        host.shot(main, "probe-mymenu");
        androidx.recyclerview.widget.RecyclerView list = MyMenuScreens.page(main, 0).getView().findViewById(com.brabetix.streaming.tns.R.id.recycler);
        System.out.println("PROBE list " + list.getAdapter().getItemCount() + " h=" + list.getHeight() + " children=" + list.getChildCount());
        MyMenuScreens.tapMenu(host, main, "Settings");
        System.out.println("PROBE page after Settings: " + MyMenuScreens.currentPage(main));
        host.shot(main, "probe-settings");
    }
}
