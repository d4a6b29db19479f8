/*
 * Posts the connect request built from SdkConnector's URL parameters on whatever thread runs this,
 * and logs success only when a non-null response arrives.
 */
package com.ixvarex;

final class ConnectRunnable
  implements Runnable
{

  ConnectRunnable(SdkConnector connector) {
    this.connector = connector;
  }

  final SdkConnector connector;

  @Override
    public final void run()
    {
      Logger.log("QuMiConnect", "starting connect call...");
      String response;
      response = HttpClient.post("http://apt.sdkhost.example/api/sdk/connect?", SdkConnector.buildUrlParams());
      if (response != null) {
  	Logger.log("QuMiConnect", "Successfully connected to adhub.");
      }
    }
    
}
