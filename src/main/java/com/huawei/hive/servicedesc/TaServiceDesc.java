/*
 * Describes a remote Hive service as data, with no behaviour of its own. The constructor is the
 * only code. It first sets the inherited identity fields: type, name, declared type,
 * implementation class, authority, process and subscription info. It then registers one MethodDesc
 * per callable method through addMethodDesc. Each MethodDesc pairs a method name string with a
 * TypeToken for the return value and an ordered list of TypeTokens for the parameters, and every
 * value is a literal fixed at construction.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.interfaces.model.traffic.report.ReportTraffic;
import com.huawei.android.vsim.interfaces.ta.service.TaServiceImpl;
import com.huawei.android.vsim.model.MasterCard;
import com.huawei.android.vsim.model.MasterCardFull;
import com.huawei.android.vsim.model.ReportTrafficInfo;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.ta.TaService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclass of ServiceDesc that fills in inherited descriptor fields rather than declaring any of
 * its own, so all the state it touches belongs to the superclass.
 */
public class TaServiceDesc extends ServiceDesc
{
    /**
     * Builds the whole descriptor in one pass: identity assignments first, then the method table.
     * The addMethodDesc calls run in source order, each handing a freshly built MethodDesc to the
     * superclass.
     */
    public TaServiceDesc()
    {
        // REMOTE, where TaVersionServiceDesc uses LOCAL, is paired here with a non-empty authority
        // and process below; changing the type alone leaves those two values as they are.
        this.type = HiveService.Type.REMOTE;
        // Service name as a plain literal; renaming the declared type below does not change this
        // string.
        this.name = "TaService";
        // Class literal of the declared service type. The method names and signatures below are
        // recorded separately as strings and tokens, so the compiler does not check them against
        // this type.
        this.from = TaService.class; 
        
        // Implementation class, stored as a Class object like from; nothing in this file
        // instantiates it.
        this.impl = TaServiceImpl.class;        
        
        // Authority string for the service, set as a fixed literal.
        this.authority = "com.huawei.skytone.service";
        // Process name string; the LOCAL descriptor in TaVersionServiceDesc sets both this and
        // authority to empty strings, whereas this one fills both in.
        this.process = "service";
        // A new default SubscribeInfo; no subscription details are set on it in this constructor.
        this.subscribeInfo = new SubscribeInfo();
              
        // Zero-argument entries pass new ArrayList<>(), an empty list, as the parameter list
        // rather than null. Every entry in this table declares String as its return type except
        // f77 and f116, which declare Void. Each TypeToken is built as an anonymous subclass (the
        // trailing {}), which records its full generic argument in the class file, so types such
        // as List<MasterCardFull> keep their element type at runtime instead of being erased to
        // List.
        this.addMethodDesc(new MethodDesc("f51",
            new TypeToken<String>(){}, 
            new ArrayList<>()));

        // Non-empty parameter lists use Arrays.asList with an explicit <TypeToken<?>> witness,
        // which fixes the element type as TypeToken<?>; Java generics are invariant, so a
        // List<TypeToken<String>> is not a List<TypeToken<?>>. Arrays.asList returns a fixed-size
        // list, so adding to or removing from it throws UnsupportedOperationException. Token order
        // is parameter order: here a single String.
        this.addMethodDesc(new MethodDesc("f52",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){}
            )));

        // Four parameters: three String, then one Integer. Integer and Long appear as boxed
        // wrapper types because a generic type argument cannot be a primitive.
        this.addMethodDesc(new MethodDesc("f53",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){}
            )));

        // f54 and the next entry f55 declare the same signature (Integer, Integer, String, String,
        // returning String) and differ only in name, so editing one does not change the other.
        this.addMethodDesc(new MethodDesc("f54",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f55",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f56",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        // First entry with model types: a MasterCardFull, a List<MasterCardFull>, then two String.
        // f99 declares the same two leading parameters without the trailing String pair, and f96
        // has the same layout with MasterCard types and a single String.
        this.addMethodDesc(new MethodDesc("f57",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<MasterCardFull>(){},
            new TypeToken<List<MasterCardFull>>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        // 30 parameters: String, two Integer, eight String (positions 4 to 11), then a mixed run
        // of Integer, Long and String ending in three String and two Integer. f106 is this exact
        // list with one Long appended at position 31. f118 is f106 with String, String, Integer,
        // String, String appended, 36 in all. Nothing ties a token to a parameter name, so an edit
        // here can only be checked by counting position by position.
        this.addMethodDesc(new MethodDesc("f58",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f59",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f60",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        // 19 parameters: String, Integer, Integer, Long, Integer, Integer, Integer, Long, Integer,
        // String, Integer, Long, Integer, Long, Integer, Long, String, Integer, Integer. f105
        // repeats this list and appends a Long (20 in all), and f117 extends f105 with String,
        // Integer, String (23 in all).
        this.addMethodDesc(new MethodDesc("f61",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f62",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f63",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f64",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f65",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        // Five parameters: String, three Long, then Integer. f206 declares the same five with one
        // more Integer appended, and f81 and f113 start with the same four.
        this.addMethodDesc(new MethodDesc("f66",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Long>(){},
            new TypeToken<Long>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f67",
            new TypeToken<String>(){}, 
            new ArrayList<>()));

        this.addMethodDesc(new MethodDesc("f68",
            new TypeToken<String>(){}, 
            new ArrayList<>()));

        this.addMethodDesc(new MethodDesc("f69",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f70",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f71",
            new TypeToken<String>(){}, 
            new ArrayList<>()));

        this.addMethodDesc(new MethodDesc("f72",
            new TypeToken<String>(){}, 
            new ArrayList<>()));

        this.addMethodDesc(new MethodDesc("f73",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f74",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f75",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f76",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){}
            )));

        // Registration order does not follow the numeric suffix. f78 and f79 are added here before
        // f77, f117 and f118 come before f108, and f101 to f104 come after f300. When editing,
        // find an entry by its name string rather than by its place in the sequence.
        this.addMethodDesc(new MethodDesc("f78",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        // f79 and f98 declare the same signature: Integer, String, Integer, Integer. f102 takes
        // those four and then one more String.
        this.addMethodDesc(new MethodDesc("f79",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){}
            )));

        // One of the two entries whose return token is TypeToken<Void>, meaning no result value;
        // it still takes an Integer and two String.
        this.addMethodDesc(new MethodDesc("f77",
            new TypeToken<Void>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f80",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){}
            )));

        // Nine parameters: String, three Long, two Integer, String, two Integer. f113 further down
        // declares the identical list, and its first four types match f66 and f206.
        this.addMethodDesc(new MethodDesc("f81",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Long>(){},
            new TypeToken<Long>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f82",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f83",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f84",
            new TypeToken<String>(){}, 
            new ArrayList<>()));

        this.addMethodDesc(new MethodDesc("f85",
            new TypeToken<String>(){}, 
            new ArrayList<>()));

        this.addMethodDesc(new MethodDesc("f86",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f87",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f88",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f89",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f90",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f91",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f92",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f93",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){}
            )));

        // Seven parameters, all String, so position is the only thing that tells them apart.
        this.addMethodDesc(new MethodDesc("f94",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f95",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){}
            )));

        // Same layout as f57, but with MasterCard in place of MasterCardFull and a single trailing
        // String; this is the only entry here using the MasterCard import.
        this.addMethodDesc(new MethodDesc("f96",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<MasterCard>(){},
            new TypeToken<List<MasterCard>>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f97",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f98",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){}
            )));

        // Two parameters, a MasterCardFull and a List<MasterCardFull>: the leading pair of f57
        // without its two String.
        this.addMethodDesc(new MethodDesc("f99",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<MasterCardFull>(){},
            new TypeToken<List<MasterCardFull>>(){}
            )));

        this.addMethodDesc(new MethodDesc("f100",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){}
            )));

        // 20 parameters: the 19 of f61 in the same order, then a Long at position 20.
        this.addMethodDesc(new MethodDesc("f105",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){}
            )));

        // 31 parameters: the 30 of f58 in the same order, then a Long at position 31.
        this.addMethodDesc(new MethodDesc("f106",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){}
            )));

        // 23 parameters: the 20 of f105, then String, Integer, String at positions 21 to 23.
        this.addMethodDesc(new MethodDesc("f117",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){}
            )));

        // 36 parameters, the longest list in this table: the 31 of f106, then String, String,
        // Integer, String, String at positions 32 to 36.
        this.addMethodDesc(new MethodDesc("f118",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Long>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f108",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f109",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        // Ten parameters: String, Integer, then eight String. f300 starts the same way but has
        // nine String (11 in all).
        this.addMethodDesc(new MethodDesc("f200",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        // 14 parameters: String, two Integer, then eleven String.
        this.addMethodDesc(new MethodDesc("f201",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f202",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f203",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f204",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f205",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<String>(){}
            )));

        // Six parameters: the five of f66 followed by one more Integer.
        this.addMethodDesc(new MethodDesc("f206",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Long>(){},
            new TypeToken<Long>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f207",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f208",
            new TypeToken<String>(){}, 
            new ArrayList<>()));

        this.addMethodDesc(new MethodDesc("f209",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){}
            )));

        // 11 parameters: String, Integer, then nine String, which is f200's list with one extra
        // String.
        this.addMethodDesc(new MethodDesc("f300",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f101",
            new TypeToken<String>(){}, 
            new ArrayList<>()));

        this.addMethodDesc(new MethodDesc("f102",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f103",
            new TypeToken<String>(){}, 
            new ArrayList<>()));

        this.addMethodDesc(new MethodDesc("f104",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f110",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){}
            )));

        // Takes a ReportTrafficInfo and two String. The next entry, f112, takes a
        // List<ReportTraffic> instead, whose element type the anonymous TypeToken keeps.
        this.addMethodDesc(new MethodDesc("f111",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<ReportTrafficInfo>(){},
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f112",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<List<ReportTraffic>>(){}
            )));

        // Identical parameter list to f81: String, three Long, two Integer, String, two Integer.
        this.addMethodDesc(new MethodDesc("f113",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<Long>(){},
            new TypeToken<Long>(){},
            new TypeToken<Long>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){},
            new TypeToken<Integer>(){}
            )));

        this.addMethodDesc(new MethodDesc("f114",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<String>(){},
            new TypeToken<String>(){}
            )));

        this.addMethodDesc(new MethodDesc("f115",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){},
            new TypeToken<String>(){},
            new TypeToken<Integer>(){}
            )));

        // Second Void-returning entry, and the only one here with neither a result value nor
        // parameters.
        this.addMethodDesc(new MethodDesc("f116",
            new TypeToken<Void>(){}, 
            new ArrayList<>()));

        this.addMethodDesc(new MethodDesc("f119",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

        // Last entry, with one Integer parameter and a String result. Many entries share this
        // single-Integer shape (f56, f59, f60, f64, f65 and others), so only the name string tells
        // them apart.
        this.addMethodDesc(new MethodDesc("f120",
            new TypeToken<String>(){}, 
            Arrays.<TypeToken<?>>asList(
            new TypeToken<Integer>(){}
            )));

    }
}
