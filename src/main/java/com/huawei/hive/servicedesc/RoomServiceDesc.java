/*
 * Describes RoomService to hive as a REMOTE service under the com.huawei.skytone.service
 * authority, backed by RoomServiceImpl and running in the process labelled provider rather than
 * service. Its descriptors form get-all, insert and delete-all groups for prediction-history
 * BSSIDs, prediction-history cell ids and UnInclude models. They also add query, delete-by-MCC and
 * insert calls for MCC shaking fence and cell data.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.outbound.room.RoomServiceImpl;
import com.huawei.skytone.service.room.MccShakingCellInfo;
import com.huawei.skytone.service.room.MccShakingFenceInfo;
import com.huawei.skytone.service.room.PredicationHistoryBssid;
import com.huawei.skytone.service.room.PredicationHistoryCellId;
import com.huawei.skytone.service.room.RoomService;
import com.huawei.skytone.service.room.UnIncludeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoomServiceDesc extends ServiceDesc {
    public RoomServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "RoomService";
        this.from = RoomService.class;
        this.impl = RoomServiceImpl.class;
        this.authority = "com.huawei.skytone.service";
        this.process = "provider";
        this.subscribeInfo = new SubscribeInfo();
        // Each get-all entry takes no arguments, so its argument list is empty, and returns a
        // typed List such as List<PredicationHistoryBssid>.
        this.addMethodDesc( new MethodDesc("getAllPredicationHistoryBssids", new TypeToken<List<PredicationHistoryBssid>>(){}, 
                new ArrayList<>()));  
        this.addMethodDesc( new MethodDesc("insertPredicationHistoryBssid", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<PredicationHistoryBssid>(){}))); 
        this.addMethodDesc( new MethodDesc("getAllPredicationHistoryCellIds", new TypeToken<List<PredicationHistoryCellId>>(){}, 
                new ArrayList<>())); 
        this.addMethodDesc( new MethodDesc("insertPredicationHistoryCellId", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<PredicationHistoryCellId>(){}))); 
        this.addMethodDesc( new MethodDesc("getAllUnIncludeModels", new TypeToken<List<UnIncludeModel>>(){}, 
                new ArrayList<>()));  
        // insertUnIncludeFeature takes a single UnIncludeModel and returns Void.
        this.addMethodDesc( new MethodDesc("insertUnIncludeFeature", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<UnIncludeModel>(){}))); 
        // The three delete-all entries take no arguments and return Void.
        this.addMethodDesc( new MethodDesc("deleteAllPredicationHistoryBssids", new TypeToken<Void>(){}, 
                new ArrayList<>()));  
        this.addMethodDesc( new MethodDesc("deleteAllPredicationHistoryCellIds", new TypeToken<Void>(){}, 
                new ArrayList<>()));  
        this.addMethodDesc( new MethodDesc("deleteAllUnIncludeModels", new TypeToken<Void>(){}, 
                new ArrayList<>()));  
        // queryMccShakingFence takes four String arguments, with their TypeTokens listed in order,
        // and returns a List<MccShakingFenceInfo>.
        this.addMethodDesc( new MethodDesc("queryMccShakingFence", new TypeToken<List<MccShakingFenceInfo>>(){}, 
                Arrays.asList(new TypeToken<String>(){},
                        new TypeToken<String>(){},new TypeToken<String>(){},new TypeToken<String>(){})));
        // Fence data and cell data each get a delete call that takes one String and returns Void.
        this.addMethodDesc( new MethodDesc("deleteMccShakingFenceInfoWithMcc", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<String>(){}))); 
        this.addMethodDesc( new MethodDesc("insertMccShakingFenceInfo", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<MccShakingFenceInfo>(){}))); 
        this.addMethodDesc( new MethodDesc("deleteMccShakingCellInfoWithMcc", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<String>(){}))); 
        // Cell info is inserted as a whole List<MccShakingCellInfo>, whereas fence info, two
        // entries above, is inserted one MccShakingFenceInfo at a time.
        this.addMethodDesc( new MethodDesc("insertMccShakingCellInfo", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<List<MccShakingCellInfo>>(){}))); 
    }
}
