package com.huawei.android.vsim.outbound.predication.feature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.android.vsim.outbound.predication.Predication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelFeatureTest {
    @Test
    public void hotelNextToTheFlightDestinationMatchesItsPredication() {
        Predication flight = new Predication();
        flight.setFromMcc("460");
        flight.setToMcc("440");
        flight.setDepartTime(1_000_000_000L);
        HotelFeature hotel = new HotelFeature();
        hotel.setFromMcc("460");
        hotel.setToMcc("440");
        hotel.setArriveTime(1_000_000_000L + 3_600_000L);
        assertTrue(hotel.matchPredication(flight));
        hotel.setToMcc("450");
        assertFalse(hotel.matchPredication(flight));
    }
}
