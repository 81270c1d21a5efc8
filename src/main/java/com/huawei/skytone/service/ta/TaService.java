/*
 * Declares a service of numbered calls, each taking positional ints, longs, strings or model
 * objects; every method except the void f116 and f77 returns a String. No method declares a
 * checked exception, so a caller sees results only in that String. Most parameters are named id,
 * id2 and onward, so the order in each signature is the whole contract, and many calls share
 * identical or prefix-sharing signatures where a wrong pick or a swapped argument still compiles.
 * Parameters marked @Duplex are model objects or lists of them, and appear only in f111, f112,
 * f57, f96 and f99.
 */
package com.huawei.skytone.service.ta;

import com.huawei.android.vsim.interfaces.model.traffic.report.ReportTraffic;
import com.huawei.android.vsim.model.MasterCard;
import com.huawei.android.vsim.model.MasterCardFull;
import com.huawei.android.vsim.model.ReportTrafficInfo;
import com.huawei.hive.anno.Duplex;
import com.huawei.hive.service.IBaseHiveService;

import java.util.List;

public interface TaService extends IBaseHiveService {

    /**
     * f100, f63, f87, f90 and f97 share this two-int signature.
     */
    String f100(int id, int id2);

    /**
     * f101, f103, f208, f51, f67, f68, f71, f72, f84 and f85 all take no arguments and return a
     * String.
     */
    String f101();

    String f102(int id, String id2, int id3, int id4, String id5);

    String f103();

    String f104(String id, String id2);

    /**
     * Twenty parameters; f117 repeats them in the same order and adds three, and f61 is exactly
     * the first nineteen.
     */
    String f105(
            String id,
            int id2,
            int id3,
            long id4,
            int id5,
            int id6,
            int id7,
            long id8,
            int id9,
            String id10,
            int id11,
            long id12,
            int id13,
            long id14,
            int id15,
            long id16,
            String id17,
            int id18,
            int id19,
            long id20);

    /**
     * Thirty-one parameters; f118 repeats them and adds five, and f58 is exactly the first thirty.
     * The eight Strings id4 to id11 sit in a row, so a swap among them compiles silently.
     */
    String f106(
            String id,
            int id2,
            int id3,
            String id4,
            String id5,
            String id6,
            String id7,
            String id8,
            String id9,
            String id10,
            String id11,
            int id12,
            long id13,
            int id14,
            int id15,
            int id16,
            long id17,
            int id18,
            String id19,
            int id20,
            long id21,
            int id22,
            long id23,
            int id24,
            long id25,
            String id26,
            String id27,
            String id28,
            int id29,
            int id30,
            long id31);

    /**
     * f104, f108, f109 and f114 share this two-String signature.
     */
    String f108(String id, String id2);

    String f109(String id, String id2);

    /**
     * f95, f110, f207 and f209 all take String, String, int; here the int is named useRank.
     */
    String f110(String id, String id2, int useRank);

    String f111(@Duplex ReportTrafficInfo duplexEntity, String id, String id2);

    String f112(@Duplex List<ReportTraffic> duplexEntity);

    /**
     * Same nine parameter types in the same order as f81; f206 matches its first six and f66 its
     * first five.
     */
    String f113(
            String id,
            long id2,
            long id3,
            long id4,
            int id5,
            int id6,
            String id7,
            int id8,
            int id9);

    String f114(String id, String id2);

    String f115(int totalNum, String e, int frameType);

    /**
     * The only method here with neither arguments nor a result.
     */
    void f116();

    /**
     * Twenty-three parameters: f105's twenty in order, then String, int, String.
     */
    String f117(
            String id,
            int id2,
            int id3,
            long id4,
            int id5,
            int id6,
            int id7,
            long id8,
            int id9,
            String id10,
            int id11,
            long id12,
            int id13,
            long id14,
            int id15,
            long id16,
            String id17,
            int id18,
            int id19,
            long id20,
            String id21,
            int id22,
            String id23);

    /**
     * Thirty-six parameters: f106's thirty-one in order, then String, String, int, String, String.
     */
    String f118(
            String id,
            int id2,
            int id3,
            String id4,
            String id5,
            String id6,
            String id7,
            String id8,
            String id9,
            String id10,
            String id11,
            int id12,
            long id13,
            int id14,
            int id15,
            int id16,
            long id17,
            int id18,
            String id19,
            int id20,
            long id21,
            int id22,
            long id23,
            int id24,
            long id25,
            String id26,
            String id27,
            String id28,
            int id29,
            int id30,
            long id31,
            String id32,
            String id33,
            int id34,
            String id35,
            String id36);

    /**
     * f119, f120, f202, f56, f59, f60, f64, f65, f69, f70, f74, f78, f82, f83 and f91 all take a
     * single int, so calling the wrong one still compiles.
     */
    String f119(int id);

    String f120(int id);

    /**
     * Ten parameters: a String, an int, then eight Strings; f300 starts the same way with nine
     * Strings.
     */
    String f200(
            String id,
            int id2,
            String id3,
            String id4,
            String id5,
            String id6,
            String id7,
            String id8,
            String id9,
            String id10);

    /**
     * Fourteen parameters: String, int, int, then eleven Strings id4 to id14, the longest run of
     * same-typed arguments in this interface.
     */
    String f201(
            String id,
            int id2,
            int id3,
            String id4,
            String id5,
            String id6,
            String id7,
            String id8,
            String id9,
            String id10,
            String id11,
            String id12,
            String id13,
            String id14);

    String f202(int id);

    String f203(String id, int id2, String id3, String id4, String id5);

    /**
     * f204 and f62 share this String-then-int signature.
     */
    String f204(String id, int id2);

    /**
     * f205, f75, f86, f88 and f89 share this int-then-String signature.
     */
    String f205(int id, String id2);

    String f206(
            String id,
            long id2,
            long id3,
            long id4,
            int id5,
            int id6);

    String f207(String id, String id2, int id3);

    String f208();

    String f209(String id, String id2, int id3);

    String f300(
            String id,
            int id2,
            String id3,
            String id4,
            String id5,
            String id6,
            String id7,
            String id8,
            String id9,
            String id10,
            String id11);

    String f51();

    /**
     * f52, f73, f80 and f93 each take a single String.
     */
    String f52(String id);

    String f53(String id, String id2, String id3, int id4);

    /**
     * f54 and f55 have identical signatures, int, int, String, String.
     */
    String f54(int id, int id2, String id3, String id4);

    String f55(int id, int id2, String id3, String id4);

    String f56(int id);

    String f57(
            @Duplex MasterCardFull masterCard,
            @Duplex List<MasterCardFull> cards,
            String id,
            String id2);

    String f58(
            String id,
            int id2,
            int id3,
            String id4,
            String id5,
            String id6,
            String id7,
            String id8,
            String id9,
            String id10,
            String id11,
            int id12,
            long id13,
            int id14,
            int id15,
            int id16,
            long id17,
            int id18,
            String id19,
            int id20,
            long id21,
            int id22,
            long id23,
            int id24,
            long id25,
            String id26,
            String id27,
            String id28,
            int id29,
            int id30);

    String f59(int id);

    String f60(int id);

    String f61(
            String id,
            int id2,
            int id3,
            long id4,
            int id5,
            int id6,
            int id7,
            long id8,
            int id9,
            String id10,
            int id11,
            long id12,
            int id13,
            long id14,
            int id15,
            long id16,
            String id17,
            int id18,
            int id19);

    String f62(String id, int id2);

    String f63(int id, int id2);

    String f64(int id);

    String f65(int id);

    String f66(String id, long id2, long id3, long id4, int id5);

    String f67();

    String f68();

    String f69(int id);

    String f70(int id);

    String f71();

    String f72();

    String f73(String id);

    String f74(int id);

    String f75(int id, String id2);

    String f76(int id, int id2, int useRank, String id3);

    /**
     * Void, so any outcome of this call never reaches the caller; it takes an int then two
     * Strings.
     */
    void f77(int running, String recoveryCount, String recoveryCount2);

    String f78(int id);

    /**
     * f79 and f98 have identical signatures, with useRank last.
     */
    String f79(int id, String id2, int id3, int useRank);

    String f80(String id);

    String f81(
            String id,
            long id2,
            long id3,
            long id4,
            int id5,
            int id6,
            String id7,
            int id8,
            int id9);

    String f82(int id);

    String f83(int id);

    String f84();

    String f85();

    String f86(int id, String id2);

    String f87(int id, int id2);

    String f88(int id, String id2);

    String f89(int id, String id2);

    String f90(int id, int id2);

    String f91(int id);

    String f92(String id, String id2, String id3);

    String f93(String id);

    /**
     * Seven Strings in a row, so argument order is the only thing that tells them apart.
     */
    String f94(String id, String id2, String id3, String id4, String id5, String id6, String id7);

    String f95(String id, String id2, int id3);

    /**
     * Same card types and trailing String as updateMasterCardInfo in TaInterfaceService.
     */
    String f96(@Duplex MasterCard masterCard, @Duplex List<MasterCard> cards, String id);

    String f97(int id, int id2);

    String f98(int id, String id2, int id3, int useRank);

    String f99(@Duplex MasterCardFull masterCard, @Duplex List<MasterCardFull> cards);
}
