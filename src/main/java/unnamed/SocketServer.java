/*
 * Receives files over TCP, either by listening on a port or by connecting out to a host, and saves
 * each incoming byte stream as a timestamped .zip file in the storage save directory. Every
 * request is a message to a SocketHandler running on its own HandlerThread. Blocking accept and
 * read work is handed to SingletonThreadPool, and those runnables post messages back to the
 * handler to start the next cycle. The server path loops init, accept-and-read, accept again; the
 * client path loops connect, read, reconnect, until unInit2 clears pending messages and closes
 * both sockets. The handler's socket fields are shared between the handler thread and pool
 * threads.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The public methods only post messages and return at once; all socket work happens later on the
 * handler thread or a pool thread.
 */
public class SocketServer {

    // Handler message codes
    private static final int MSG_SERVER_INIT = 1;
    private static final int MSG_SERVER_READ_DATA = 2;
    private static final int MSG_SUBSCRIBE_FILE_MESSAGE = 4;
    private static final int MSG_SEND_MESSAGE = 5;
    private static final int MSG_INIT_CLIENT = 6;
    private static final int MSG_INIT_CLIENT_READ_DATA = 7;
    private static final int MSG_UN_INIT = 8;

    /**
     * Bound to the looper of the thread started in the constructor, so messages are handled one at
     * a time, in order, on that thread.
     */
    public final Handler handler;
    public final int port;
    /**
     * The handler keeps its own final reference, so assigning a new listener to this field does
     * not change where callbacks go.
     */
    public StorageManager2.TransferListener listener;


    public SocketServer(int port, StorageManager2.TransferListener listener) {
        this.port = port;
        this.listener = listener;

        HandlerThread thread = new HandlerThread("SocketServer");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        thread.start();
        handler = new SocketHandler(thread.getLooper(), port, listener);

    }

    public void initClient2(String host) {
        LogHelper2.info("SocketServer", "initClient() address:" + host);
        int time_delay = 500;
        Message message = handler.obtainMessage(MSG_INIT_CLIENT);
        // The host travels in msg.obj; a non-null obj is what makes the handler set a new address
        // instead of reconnecting to the previous one.
        message.obj = host;
        handler.sendMessageDelayed(message, time_delay);
    }

    public void init2() {
        LogHelper2.info("SocketServer", "init() port:" + port);
        handler.sendEmptyMessage(MSG_SERVER_INIT);
    }

    public void unInit2() {
        LogHelper2.info("SocketServer", "unInit()");
        // Dropping queued messages first keeps pending delayed work, such as the 1 s or 2 s
        // re-init or the 500 ms client connect, from reopening sockets after teardown; runnables
        // already running on pool threads are not affected.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_UN_INIT);
    }

    /**
     * Socket消息拦截器
     */
    public static class SocketHandler extends Handler {
        private static final String TAG = "SocketServer-WifiP2pHandler";

        public String address = "";
        public int port;

        /**
         * Client-side socket from SocketClient; it is read and closed both on the handler thread
         * and on pool threads.
         */
        public Socket mSocket;
        /**
         * Listening socket; null means not yet created or torn down, and the pool-side loop checks
         * for null to decide whether to schedule more work.
         */
        public ServerSocket mServerSocket;
        /**
         * Counts completed transfers, one per readDataAndSaveFile2 call that gets past reading; it
         * is not a byte count.
         */
        public long fileSize = 0;
        public final StorageManager2.TransferListener listener;


        /**
         * The port given here is used both for binding the server socket and as the remote port
         * for client connections.
         */
        public SocketHandler(Looper looper, int port, StorageManager2.TransferListener listener) {
            super(looper);
            this.port = port;
            this.listener = listener;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SERVER_INIT:
                    LogHelper2.info(TAG, "MSG_SERVER_INIT");
                    initServerAndPrepareReadData();
                    break;

                case MSG_INIT_CLIENT:
                    LogHelper2.info(TAG, "MSG_INIT_CLIENT()");
                    initClientAndPrepareReadData2(msg);

                    break;


                // These two codes are logged and otherwise ignored; no method here posts them.
                case MSG_SEND_MESSAGE:
                    LogHelper2.info(TAG, "MSG_SEND_MESSAGE");
                    break;

                case MSG_SUBSCRIBE_FILE_MESSAGE:
                    LogHelper2.info(TAG, "MSG_SUBSCRIBE_FILE_MESSAGE");
                    break;

                // Posted by initClientAndPrepareReadData2 only once an open client socket exists.
                case MSG_INIT_CLIENT_READ_DATA:
                    LogHelper2.info(TAG, "MSG_INIT_CLIENT_READ_DATA()");
                    readDataWhile();
                    break;

                // Posted after the server socket is ready and again after each accepted transfer,
                // so accepts happen one after another, never in parallel.
                case MSG_SERVER_READ_DATA:
                    LogHelper2.info(TAG, "MSG_SERVER_READ_DATA");
                    readFromServer();
                    break;

                case MSG_UN_INIT:
                    LogHelper2.info(TAG, "MSG_UN_INIT");
                    unInit3();
                    break;

                default:
                    LogHelper2.error(TAG, "handleMessage() what is invalid:" + msg.what);
                    break;

            }
        }

        public final void initClientAndPrepareReadData2(Message msg) {
            LogHelper2.info(TAG, "initClientAndPrepareReadData()");
            // A non-null obj comes from initClient2 with a new host; a null obj comes from
            // readDataWhile after a transfer and reconnects using the address already set on
            // SocketClient.
            if(null != msg.obj){
                // Avoids opening a second connection when initClient2 is called while the current
                // socket still reports connected.
                if(null != this.mSocket && this.mSocket.isConnected()){
                    LogHelper2.info(TAG, "initClientAndPrepareReadData() socket is connected ignore this action");
                    return ;
                }
                this.address = (String) msg.obj;
                LogHelper2.info(TAG, "initClientAndPrepareReadData() mAddress:" + address + ",mPort:" + port);

                SocketClient.getInstance().setAddress(address, port);
                this.mSocket = SocketClient.getInstance().createSocket();

                // State 8 is reported only on this first-connect path, not on the reconnects that
                // follow each transfer.
                if(null != this.mSocket && this.mSocket.isConnected()){
                    listener.onConnectState(8,"");
                }
            }else {
                this.mSocket = SocketClient.getInstance().createSocket();
            }

            // Without an open socket the client loop stops here until initClient2 is called again.
            if(null != this.mSocket && !this.mSocket.isClosed()){
                sendEmptyMessage(MSG_INIT_CLIENT_READ_DATA);
            }else {
                LogHelper2.error(TAG,  "initClientAndPrepareReadData() socket is null or isClosed");
            }
        }

       public final void readFromServer(){
           try {
               // Accept and the read that follows block, so they run on a pool thread; messages
               // sent from there are queued back onto the handler thread.
               SingletonThreadPool.getInstance().execute(new Runnable() {
                   @Override
                   public void run() {
                       try {
                           LogHelper2.info(TAG, "readDataWhileByServer()-run()");

                           Socket socket = null;
                           // If the server socket is closed, accept is skipped and socket stays
                           // null, which leads to the re-init branch below.
                           if(!mServerSocket.isClosed()){
                               try {
                                   LogHelper2.info(TAG, "readDataWhileByServer()-run() accept before");
                                   mServerSocket.setReuseAddress(true);
                                   // Blocks for at most the 2-minute timeout set in
                                   // initServerAndPrepareReadData; unInit3 closing the server
                                   // socket also ends the wait with an exception.
                                   socket = mServerSocket.accept();
                                   LogHelper2.info(TAG, "readDataWhileByServer()-run() accept after.");
                               }catch (Exception e){
                                   String log = "readDataWhileByServer()-run() accept exception:" + Log.getStackTraceString(e);
                                   LogHelper2.error(TAG, log);
                                   // Exceptions are told apart by their stack-trace text: EAGAIN
                                   // gets one more accept attempt, a closed or unbound socket ends
                                   // this run with no further message, and any other text, such as
                                   // a timeout, leaves socket null so the retry branch below runs.
                                   if(log.contains("EAGAIN")){
                                       try {
                                           LogHelper2.info(TAG, "readDataWhileByServer()-run() accept before EAGAIN");
                                           socket = mServerSocket.accept();
                                           LogHelper2.info(TAG, "readDataWhileByServer()-run() accept after EAGAIN");
                                       } catch (Exception ex) {
                                           LogHelper2.info(TAG, "readDataWhileByServer()-run() accept EAGAIN exception:" + Log.getStackTraceString(ex));
                                           return;
                                       }
                                   }else if(log.contains("Socket closed")){
                                       LogHelper2.info(TAG, "readDataWhileByServer()-run() accept Socket closed.");
                                       return;
                                   }else if(log.contains("Socket is not bound yet")){
                                       LogHelper2.info(TAG, "readDataWhileByServer()-run() accept Socket is not bound yet.");
                                       return;
                                   }
                               }
                           }

                           // After a transfer the next accept is queued at once; if nothing was
                           // accepted, init is retried after 1 s, which recreates the server
                           // socket when it is closed.
                           if(null != socket && !socket.isClosed() && socket.isBound()) {
                               readDataAndSaveFile2(socket);
                               // Skipped once unInit3 has set mServerSocket to null, which ends
                               // the server loop.
                               if(null != mServerSocket){
                                   sendEmptyMessage(MSG_SERVER_READ_DATA);
                               }
                           }else {
                               LogHelper2.error(TAG, "readDataWhileByServer()-run() socket is null or closed");
                               if(null != mServerSocket){
                                   sendEmptyMessageDelayed(MSG_SERVER_INIT, 1000);
                               }
                           }

                       } catch (Exception e) {
                           LogHelper2.error(TAG, "init()-run() exception:" + Log.getStackTraceString(e));
                       } finally {
                           try {
                               if (null != mSocket) {
                                   mSocket.close();
                               }
                           } catch (IOException exception) {
                               LogHelper2.error(TAG, "init()-run() socket close exception:" + Log.getStackTraceString(exception));
                           }
                       }
                   }
               });

           }catch (Exception e){
               LogHelper2.error(TAG, "readDataWhileByServer()-run() exception:" + Log.getStackTraceString(e));
           }
       }

        public final void initServerAndPrepareReadData() {

            try {
                LogHelper2.info(TAG, "initServerAndPrePareReadData() mPort:" + port);

                // An open server socket is kept as is, so a repeated MSG_SERVER_INIT only queues
                // another accept.
                if(null == mServerSocket || mServerSocket.isClosed()){
                    LogHelper2.info(TAG, "initServerAndPrePareReadData() mServerSocket is null or closed.");


                    if(null != mServerSocket){
                        LogHelper2.info(TAG, "initServerAndPrePareReadData() mServerSocket.close() start");
                        mServerSocket.close();
                        mServerSocket = null;
                        LogHelper2.info(TAG, "initServerAndPrePareReadData() mServerSocket.close() end");
                    }
                    try {
                        // Options are set before bind so that address reuse applies to this bind;
                        // the timeout of 2 × 60 × 1000 = 120000 ms bounds each accept.
                        mServerSocket = new ServerSocket();
                        mServerSocket.setReuseAddress(true);
                        mServerSocket.setSoTimeout(2 * 60 * 1000);
                        mServerSocket.bind(new InetSocketAddress(port));

                    }catch (Exception e){
                        LogHelper2.error(TAG, "initServerAndPrePareReadData() mServerSocket.bind exception:" + Log.getStackTraceString(e));
                        // The failed socket is closed but left non-null; only IOExceptions reach
                        // the handler below, while other exceptions fall through to the state
                        // check.
                        if (null != mServerSocket) {
                            mServerSocket.close();
                        }
                        if (e instanceof IOException) {
                            throw (IOException) e;
                        }
                    }

                    // Reports state 8 when the server socket is open, or when a client socket is
                    // bound.
                    if(!mServerSocket.isClosed() || (null != mSocket && mSocket.isBound())){
                        listener.onConnectState(8,"");
                    }
                }

                sendEmptyMessage(MSG_SERVER_READ_DATA);

            } catch (IOException e) {
                String log = "initServerAndPrePareReadData ioException:" + Log.getStackTraceString(e);
                LogHelper2.error(TAG, log);
                // With EADDRINUSE, a leftover non-null server socket goes straight to the read
                // step, where a closed socket leads back to init after 1 s; a null one retries
                // init after 2 s. Any other I/O failure is reported to the listener as state 5
                // with the log text.
                if(log.contains("EADDRINUSE")){
                    if(null != mServerSocket){
                        LogHelper2.info(TAG, "initServerAndPrePareReadData() EADDRINUSE mServerSocket is not null");
                        sendEmptyMessage(MSG_SERVER_READ_DATA);
                    }else {
                        LogHelper2.info(TAG, "initServerAndPrePareReadData() EADDRINUSE mServerSocket is null");
                        sendEmptyMessageDelayed(MSG_SERVER_INIT, 2000);
                    }


                }else {
                    listener.onConnectState(5,log);
                }
            }
        }


        public final void readDataAndSaveFile2(Socket socket) {
            LogHelper2.info(TAG, "readDataAndSaveFile() socket:" + socket);


            LogHelper2.info(TAG, "readDataAndSaveFile()-run() socket:" + socket);
            DataInputStream in = null;
            FileOutputStream fileOutputStream = null;
            try {
                in = new DataInputStream(socket.getInputStream());
                // Names each file by the current millisecond, so successive transfers go to
                // separate files.
                File targetFile = new File(StorageManager2.getInstance().getSaveDir(), System.currentTimeMillis() + ".zip");
                fileOutputStream = new FileOutputStream(targetFile);
                byte[] bt = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns no bytes or -1 at end of stream,
                // which is when the sender closes its side.
                while (null != socket && socket.isConnected()) {
                    if (!((len = in.read(bt)) > 0)) {
                        break;
                    }
                    fileOutputStream.write(bt, 0, len);

                }
                fileSize++;

                String filePath = targetFile.getAbsolutePath();
                LogHelper2.info(TAG, "readDataAndSaveFile() filePath:" + filePath + ",fileSize:" + targetFile.length() + ",mFileSize:" + fileSize);

                // Files under 100 bytes count as empty. For example, a 40-byte file is marked for
                // deletion at VM exit and the listener gets an empty path, while a 5000-byte
                // file's absolute path is passed on.
                if (targetFile.length() < 100) {
                    LogHelper2.info(TAG, "readDataAndSaveFile onFileListener before targetFile.length() is 0.");
                    targetFile.deleteOnExit();
                    listener.onDirectory("");
                    LogHelper2.info(TAG, "readDataAndSaveFile onFileListener after");
                } else {
                    LogHelper2.info(TAG, "readDataAndSaveFile() onFileListener before targetFile.length():" + targetFile.length());
                    listener.onDirectory(filePath);
                    LogHelper2.info(TAG, "readDataAndSaveFile() onFileListener after");
                }
            } catch (Exception e) {
                LogHelper2.error(TAG, "readDataAndSaveFile() exception:" + Log.getStackTraceString(e));
            } finally {
                // The socket is closed here for both callers, so the client loop needs a fresh
                // socket from SocketClient for each transfer.
                try {
                    if (null != in) {
                        in.close();
                    }
                    if (null != fileOutputStream) {
                        fileOutputStream.close();
                    }
                    if (null != socket) {
                        socket.close();
                    }
                } catch (IOException e) {
                    LogHelper2.error(TAG, "readDataAndSaveFile() fileOutputStream.close() exception:" + Log.getStackTraceString(e));
                }
            }
        }

        /**
         * Runs on the handler thread; closing the server socket ends a pending accept on a pool
         * thread, and setting both fields to null stops the server loop from scheduling more work.
         */
        public final void unInit3() {
            try {
                LogHelper2.info(TAG, "unInit() start");

                if (null != mSocket) {
                    LogHelper2.info(TAG, "unInit() mSocket.close() start");
                    mSocket.close();
                    mSocket = null;
                    LogHelper2.info(TAG, "unInit() mSocket.close() end");
                }

                if (null != mServerSocket) {
                    LogHelper2.info(TAG, "unInit() mServerSocket.close() start");
                    mServerSocket.setReuseAddress(true);
                    mServerSocket.close();
                    mServerSocket = null;
                    LogHelper2.info(TAG, "unInit() mServerSocket.close() end");
                }

                LogHelper2.info(TAG, "unInit() end");
            } catch (IOException e) {
                LogHelper2.error(TAG, "unInit() exception:" + Log.getStackTraceString(e));
            }
        }

        public final void readDataWhile() {
            LogHelper2.info(TAG, "readingDataWhile()");

            try {
                SingletonThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogHelper2.info(TAG, "readingDataWhile()-run() mSocket.isConnected:" + mSocket.isConnected());
                            readDataAndSaveFile2(mSocket);
                            // An empty MSG_INIT_CLIENT makes the handler reconnect through
                            // SocketClient and read the next file. This repeats until a connect
                            // yields no open socket or unInit2 runs.
                            sendEmptyMessage(MSG_INIT_CLIENT);
                        }catch (Exception e){
                            LogHelper2.error(TAG, "readingDataWhile()-run() exception:" + Log.getStackTraceString(e));
                        }finally {
                            try {
                                if (null != mSocket ) {
                                    LogHelper2.info(TAG, "readingDataWhile()-run() socket close.");
                                    mSocket.close();
                                }
                            } catch (IOException exception) {
                                LogHelper2.error(TAG, "readingDataWhile()-run() socket close exception:" + Log.getStackTraceString(exception));
                            }
                        }
                    }
                });
            }catch (Exception e){
                LogHelper2.error(TAG, "readingDataWhile()-run() exception:" + Log.getStackTraceString(e));
            }


        }
    }
}
