package com.huawei.hive.core.codec;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.huawei.hive.codec.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A Hive message survives the Bundle round trip: fields, nested objects, lists, maps and enums come back
 * by their declared types, and a value carried in a Variant is decoded later with the real type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCodecTest {
    enum Mode {
        ON, OFF
    }

    /**
     * These are plain package-private fields with no annotations; the codec goes by each field's
     * declared type.
     */
    static class Item {
        String name;
        int count;
    }

    static class Message {
        long id;
        Mode mode;
        List<Item> items;
        Map<String, Integer> scores;
        Variant<Object> payload;
    }

    @Test
    public void messageRoundTripsThroughBundle() {
        Item item = new Item();
        item.name = "a";
        item.count = 2;
        Message message = new Message();
        message.id = 9L;
        message.mode = Mode.OFF;
        message.items = Collections.singletonList(item);
        message.scores = Collections.singletonMap("k", 5);
        // The Variant holds the list without its element type; the type is supplied only when
        // cast() is called.
        message.payload = new Variant<>(Arrays.asList("x", "y"));

        MessageCodec codec = new MessageCodec();
        // encode fills the given Bundle and returns it, and decode fills the given Message.
        Bundle bundle = codec.encode(message, new Bundle());
        Message decoded = codec.decode(bundle, new Message());

        assertEquals(9L, decoded.id);
        assertEquals(Mode.OFF, decoded.mode);
        assertEquals("a", decoded.items.get(0).name);
        assertEquals(2, decoded.items.get(0).count);
        assertEquals(Integer.valueOf(5), decoded.scores.get("k"));
        // The anonymous subclass {} keeps List<String> past erasure so cast can decode the
        // elements.
        assertEquals(Arrays.asList("x", "y"), decoded.payload.cast(new TypeToken<List<String>>() { }.getType()));
    }
}
