package com.chinamobile.mcloud.client.utils.fileFilterUtils.sort;

import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Task的拓扑排序：被依赖的Task排在依赖它的Task之前，其余保持加入的顺序；
 * 依赖不在本次任务中的不参与排序
 */
public final class TaskSortUtil {

    /** 上次排序中被其它Task依赖的Task */
    private static final List<Task> sNewTasksHigh = new ArrayList<>();

    private TaskSortUtil() {
    }

    public static synchronized List<Task> getSortResult(List<Task> originTasks,
                                                        List<Class<? extends Task>> clsTasks) {
        int size = originTasks.size();
        int[] inDegree = new int[size];
        Map<Integer, List<Integer>> children = new HashMap<>();
        for (int i = 0; i < size; i++) {
            List<Class<? extends Task>> depends = originTasks.get(i).dependsOn();
            if (depends == null) {
                continue;
            }
            for (Class<? extends Task> cls : depends) {
                int parent = clsTasks.indexOf(cls);
                if (parent < 0 || parent == i) {
                    continue;
                }
                inDegree[i]++;
                List<Integer> list = children.get(parent);
                if (list == null) {
                    list = new ArrayList<>();
                    children.put(parent, list);
                }
                list.add(i);
            }
        }
        Deque<Integer> zero = new ArrayDeque<>();
        for (int i = 0; i < size; i++) {
            if (inDegree[i] == 0) {
                zero.add(i);
            }
        }
        List<Task> result = new ArrayList<>(size);
        while (!zero.isEmpty()) {
            int index = zero.poll();
            result.add(originTasks.get(index));
            List<Integer> list = children.get(index);
            if (list == null) {
                continue;
            }
            sNewTasksHigh.add(originTasks.get(index));
            for (int child : list) {
                if (--inDegree[child] == 0) {
                    zero.add(child);
                }
            }
        }
        if (result.size() != size) {
            throw new IllegalStateException("Task dependencies form a cycle");
        }
        return result;
    }

    public static synchronized void clear() {
        sNewTasksHigh.clear();
    }
}
