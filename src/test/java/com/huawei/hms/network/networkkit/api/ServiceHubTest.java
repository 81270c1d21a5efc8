package com.huawei.hms.network.networkkit.api;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * The service hub answers a group with the implementations its HubInfo entries name, in registration
 * order: a singleton entry always gives the same instance, a plain one a new instance, a custom creator
 * builds its own, and an entry that can not be created is left out without hiding the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceHubTest {
    interface Group {
        String name();
    }

    public static class Plain implements Group {
        @Override
        public String name() {
            return "plain";
        }
    }

    public static class Single implements Group {
        @Override
        public String name() {
            return "single";
        }
    }

    public static class Made implements Group {
        private final String name;

        Made(String name) {
            this.name = name;
        }

        @Override
        public String name() {
            return name;
        }
    }

    public static class MadeCreator implements Supplier<Object> {
        @Override
        public Object get() {
            return new Made("made");
        }
    }

    public static class Broken implements Group {
        public Broken() {
            throw new IllegalStateException("can not build");
        }

        @Override
        public String name() {
            return "broken";
        }
    }

    public static class PlainInfo extends ServiceHubInfo {
        public PlainInfo() {
            group = Group.class;
            impl = Plain.class;
            creator = DefaultHubCreator.class;
            isSingleton = false;
        }
    }

    public static class BrokenInfo extends ServiceHubInfo {
        public BrokenInfo() {
            group = Group.class;
            impl = Broken.class;
            creator = DefaultHubCreator.class;
            isSingleton = false;
        }
    }

    public static class SingleInfo extends ServiceHubInfo {
        public SingleInfo() {
            group = Group.class;
            impl = Single.class;
            creator = DefaultHubCreator.class;
            isSingleton = true;
        }
    }

    public static class MadeInfo extends ServiceHubInfo {
        public MadeInfo() {
            group = Group.class;
            impl = Made.class;
            creator = MadeCreator.class;
            isSingleton = false;
        }
    }

    @Test
    public void groupGivesRegisteredImplementationsInOrder() {
        assertTrue(ServiceHub.register(PlainInfo.class));
        assertTrue(ServiceHub.register(BrokenInfo.class));
        assertTrue(ServiceHub.register(SingleInfo.class));
        assertTrue(ServiceHub.register(MadeInfo.class));

        List<Group> first = ServiceHub.getAll(Group.class).collect(Collectors.toList());
        List<Group> second = ServiceHub.getAll(Group.class).collect(Collectors.toList());

        assertEquals("plain,single,made",
            first.stream().map(Group::name).collect(Collectors.joining(",")));
        assertNotSame(first.get(0), second.get(0));
        assertSame(first.get(1), second.get(1));
        assertEquals(0, ServiceHub.getAll(Runnable.class).count());
    }
}
