package com.huawei.hive.core.implholder;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.exp.HiveRuntimeException;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hive.service.ServiceInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Local routing: a service interface with a registered descriptor resolves to the implementation the
 * descriptor names, created once after its initializers ran; an interface without descriptor fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImplHolderTest {
    interface GreetService extends IBaseHiveService {
        String greet();
    }

    interface UnknownService extends IBaseHiveService {
    }

    public static class CountingInitializer implements ServiceInitializer {
        /**
         * This counter is static and is never reset. The assertions expect exactly 1, which holds
         * while only one test in this class creates the service.
         */
        static int runs;

        @Override
        public void init() {
            runs++;
        }
    }

    /**
     * The annotation names the initializer the holder must run before handing out the
     * implementation.
     */
    @HiveService(from = GreetService.class, name = "GreetService", type = HiveService.Type.LOCAL,
        initializers = {CountingInitializer.class})
    public static class GreetServiceImpl implements GreetService {
        @Override
        public String greet() {
            return "hello after " + CountingInitializer.runs;
        }
    }

    /**
     * The descriptor repeats the annotation's type, name and interface by hand. The holder gets
     * only this descriptor, through addServiceDesc.
     */
    public static class GreetServiceDesc extends ServiceDesc {
        public GreetServiceDesc() {
            type = HiveService.Type.LOCAL;
            name = "GreetService";
            from = GreetService.class;
            impl = GreetServiceImpl.class;
            authority = "";
            process = "";
            subscribeInfo = new SubscribeInfo();
        }
    }

    @Test
    public void registeredLocalServiceRoutesToItsImplementation() {
        // A fresh holder knows only the descriptors added to it.
        ImplHolder holder = new ImplHolder();
        holder.addServiceDesc(GreetService.class, new GreetServiceDesc());

        GreetService first = holder.get(GreetService.class);
        assertTrue(first instanceof GreetServiceImpl);
        // "hello after 1" shows the initializer ran once before the first call reached the
        // implementation.
        assertEquals("hello after 1", first.greet());
        // A second get returns the cached instance, and the initializer does not run again.
        assertSame(first, holder.get(GreetService.class));
        assertEquals(1, CountingInitializer.runs);

        // An interface with no descriptor throws HiveRuntimeException instead of returning null.
        try {
            holder.get(UnknownService.class);
            fail("a service without descriptor must not route");
        } catch (HiveRuntimeException expected) {
            // expected
        }
    }
}
