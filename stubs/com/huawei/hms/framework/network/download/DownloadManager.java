// Stand-in for the HMS network kit (network.download.DownloadManager): runs download tasks for real on its own
// threads (java.net.HttpURLConnection): each URL of the task, then each failover URL, until one answers; the body
// is written to the task's file and the callback hears onProgress/onCompleted (with the response status, which
// the callback judges) or onException when no URL could be read.
package com.huawei.hms.framework.network.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private final ExecutorService executor;

    private final DownloadManagerBean managerBean;

    DownloadManager(String name, int taskNum, DownloadManagerBean managerBean) {
        this.managerBean = managerBean;
        this.executor = Executors.newFixedThreadPool(Math.max(1, taskNum), runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void createTask(DownloadTaskBean task) throws DownloadException {
        if (task == null || task.getFilePath() == null || task.getUrls().isEmpty()) {
            throw new DownloadException("invalid download task");
        }
        executor.execute(() -> run(task));
    }

    private void run(DownloadTaskBean task) {
        List<String> urls = new ArrayList<>(task.getUrls());
        urls.addAll(task.getFailoverUrls());
        IOException last = null;
        for (String url : urls) {
            try {
                download(task, url);
                if (task.getCallback() != null) {
                    task.getCallback().onCompleted(task);
                }
                return;
            } catch (IOException e) {
                last = e;
            }
        }
        if (task.getCallback() != null) {
            task.getCallback().onException(task,
                    new DownloadException("download failed: " + (last == null ? "" : last.getMessage())));
        }
    }

    private void download(DownloadTaskBean task, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(managerBean.getConnectionTimeOut());
        connection.setReadTimeout(managerBean.getConnectionTimeOut());
        try {
            int status = connection.getResponseCode();
            Map<String, List<String>> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
            task.setResponse(new DownloadResponse(status, headers));
            if (status >= 400) {
                return;
            }
            File file = new File(task.getFilePath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            long size = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    size += n;
                    task.setAlreadyDownloadSize(size);
                    if (task.getCallback() != null) {
                        task.getCallback().onProgress(task);
                    }
                }
            }
            task.setAlreadyDownloadSize(size);
        } finally {
            connection.disconnect();
        }
    }
}
