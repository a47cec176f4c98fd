/*
 * Runs MainActivity through Robolectric's full setup lifecycle in a single test, so the startup
 * can be watched in the console.
 */
package com.zenrario.myconst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 启动应用：在Robolectric中运行MainActivity，日志输出到标准输出
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void Run()
    {
        // Set before setup so that log lines written during the launch are printed too.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
    }
}
