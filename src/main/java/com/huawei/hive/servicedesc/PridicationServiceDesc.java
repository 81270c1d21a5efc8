/*
 * Describes the prediction service to hive under the registered name PridicationService. It is a
 * REMOTE service in the process labelled service, linking PredicationService to
 * PredicationServiceImpl, with PredicationSubscribeInfo for subscriptions. The constructor adds
 * descriptors for initialisation, reading and matching predictions and events, clearing policy,
 * event handling, Bayesian probability and timer callbacks. readPredication is the one method
 * paired with a CallbackDesc, which declares the accept method reachable on the
 * PredicationConsumer it receives.
 */
package com.huawei.hive.servicedesc;

import android.os.Bundle;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.CallbackDesc;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.outbound.predication.PredicationServiceImpl;
import com.huawei.skytone.outbound.predication.PredicationSubscribeInfo;
import com.huawei.skytone.service.location.FeatureData;
import com.huawei.skytone.service.outbound.predication.PredicationService;
import com.huawei.skytone.service.predication.BayesianEvent;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.service.predication.Predication;
import com.huawei.skytone.service.predication.PredicationConsumer;
import com.huawei.skytone.service.predication.PredicationExitReason;
import com.huawei.skytone.service.predication.PredicationResult;
import com.huawei.skytone.timer.TimerEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class PridicationServiceDesc extends ServiceDesc {
    public PridicationServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "PridicationService";
        this.from = PredicationService.class;
        this.impl = PredicationServiceImpl.class;
        this.authority = "com.huawei.skytone.service";
        this.process = "service";
        this.subscribeInfo = new PredicationSubscribeInfo();
        this.addMethodDesc( new MethodDesc("init", new TypeToken<Void>(){}, new ArrayList<>()));  
        this.addMethodDesc( new MethodDesc("readPredication", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<PredicationConsumer>(){})));
        // The CallbackDesc is tied to readPredication by method name. registerMethod then declares
        // accept, with a single PredicationResult argument, as the callback's method, and the
        // finished descriptor is added right after the method it belongs to.
        CallbackDesc callbackDesc = new CallbackDesc(0, "readPredication");
        callbackDesc.registerMethod("accept", Arrays.asList(new TypeToken<PredicationResult>(){}));
        this.addCallbackDesc(callbackDesc);
        // Return tokens for collection results carry their element types, for example
        // Set<Predication> here and List<Event> on the next entry.
        this.addMethodDesc( new MethodDesc("getPredicationSet", new TypeToken<Set<Predication>>(){}, new ArrayList<>()));  
        this.addMethodDesc( new MethodDesc("getEventList", new TypeToken<List<Event>>(){}, new ArrayList<>())); 
        this.addMethodDesc( new MethodDesc("getMatchedEvent", new TypeToken<Event>(){}, 
                Arrays.asList(new TypeToken<Event>(){}))); 
        this.addMethodDesc( new MethodDesc("getWakeMatchedEvent", new TypeToken<List<Event>>(){}, 
                Arrays.asList(new TypeToken<Event>(){}))); 
        // getProbableMatchedEvent takes an Event plus a Boolean and returns a List<Event>, whereas
        // getMatchedEvent returns a single Event.
        this.addMethodDesc( new MethodDesc("getProbableMatchedEvent", new TypeToken<List<Event>>(){}, 
                Arrays.asList(new TypeToken<Event>(){},new TypeToken<Boolean>(){}))); 
        // Returns a Predication rather than Void, and takes the Event first, then a
        // PredicationExitReason.
        this.addMethodDesc( new MethodDesc("abandonPredicationByEvent", new TypeToken<Predication>(){}, 
                Arrays.asList(new TypeToken<Event>(){},new TypeToken<PredicationExitReason>(){}))); 
        this.addMethodDesc( new MethodDesc("clearPredicationPolicy", new TypeToken<Void>(){}, new ArrayList<>()));  
        // handleEvent takes an Integer and an Android Bundle, while handleEventBusEvent below
        // takes an Event object instead.
        this.addMethodDesc( new MethodDesc("handleEvent", new TypeToken<Void>(){},
                Arrays.asList(new TypeToken<Integer>(){},new TypeToken<Bundle>(){}))); 
        this.addMethodDesc( new MethodDesc("handleEventBusEvent", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<Event>(){}))); 
        this.addMethodDesc( new MethodDesc("getUnIncludeFeatures", new TypeToken<String>(){}, 
                Arrays.asList(new TypeToken<String>(){}))); 
        // calculateBayesProbability takes a BayesianEvent and a List<FeatureData> and returns a
        // BayesianEvent.
        this.addMethodDesc( new MethodDesc("calculateBayesProbability", new TypeToken<BayesianEvent>(){}, 
                Arrays.asList(new TypeToken<BayesianEvent>(){},new TypeToken<List<FeatureData>>(){}))); 
        this.addMethodDesc( new MethodDesc("onCheckTimeUp", new TypeToken<Void>(){}, new ArrayList<>()));  
        this.addMethodDesc( new MethodDesc("timeUp", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<TimerEntity>(){})));
    }
}
