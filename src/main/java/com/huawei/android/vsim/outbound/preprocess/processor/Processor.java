package com.huawei.android.vsim.outbound.preprocess.processor;

import com.huawei.skytone.event.Behavioral;
import com.huawei.skytone.service.predication.Event;

import java.util.List;

/**
 * 智能预判数据预处理器, 需要针对不同的输入，输出不同的事件
 */
public abstract class Processor<T extends Behavioral> {
    /**
     * 1000毫秒
     */
    public static final long MILLISECOND = 1000L;

    /**
     * 输入行为事件，转化成预测事件
     *
     * @param behavioral 输入行为事件
     * @param <E>        输出泛型
     * @return 预测事件List
     */
    public abstract <E extends Event> List<E> process(T behavioral);
}
