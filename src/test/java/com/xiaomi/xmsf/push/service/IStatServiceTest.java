/*
 * Checks the IStatService binder. asInterface must wrap a local Stub in a proxy distinct from it,
 * and a call through that proxy must reach the stub's reportStat with the same string. A transact
 * with the code used here must write the interface descriptor into the reply.
 */
package com.xiaomi.xmsf.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IStatServiceTest {

    @Test
    public void reportStatReachesTheServiceThroughTheProxyAndTheDescriptorIsAnswered() throws Exception {
        final List<String> reported = new ArrayList<>();
        IStatService.Stub service = new IStatService.Stub() {
            @Override
            public void reportStat(String dynamicAdConfig) {
                reported.add(dynamicAdConfig);
            }

            @Override
            public IBinder asBinder() {
                // Returning this makes the stub its own binder, and that binder is what
                // asInterface wraps.
                return this;
            }
        };

        IStatService proxy = IStatService.Stub.asInterface(service);
        assertNotSame(service, proxy);
        proxy.reportStat("{\"ad\":1}");
        assertEquals(List.of("{\"ad\":1}"), reported);

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        assertTrue(service.transact(1598968902, data, reply, 0));
        // Rewinds the reply, so the descriptor is read from its start.
        reply.setDataPosition(0);
        assertEquals("com.xiaomi.xmsf.push.service.IStatService", reply.readString());
        data.recycle();
        reply.recycle();
    }
}
