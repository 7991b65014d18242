package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.NaviInfo;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriveNaviController extends BaseOrderNavi {
	public static final AtomicReference<DriveNaviController> instanceRef = new AtomicReference<DriveNaviController>();
	public static DriveNaviController instance;
	private static final String TAG = "sdk";

	public boolean destroyed = false;

	public String naviPathTag;
	public String naviPathKey;
	public NaviInfo naviInfo;
	public boolean isPaused = false;
	public int lastOrderState;
	public String lastErrorMessage = null;
	public DriveNaviView naviView;
	public RouteMarkerManager markerManager;
	public com.valdevia.global.Callback callback;
	public int savedViewMode;
	public int naviOrderState = 0;
	public boolean guideEnabled = false;
	public final HashMap<String, String> passengerTexts = new HashMap<>();
	public final HashMap<String, String> endIcons = new HashMap<>();
	public boolean exitedPage = false;
	public String firstCalcTag = "first_calculate_route";
	public boolean naviStateFlag = false;
	public boolean routeReadyFlag = false;

	public static class NaviHandler extends Handler {
		public WeakReference<DriveNaviController> ownerRef;
		public NaviHandler(DriveNaviController controller) {
			ownerRef = new WeakReference<>(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			// The handler holds the controller only weakly, so a queued message does not keep it
			// alive; once the controller is collected, pending messages are dropped here.
			try {
				DriveNaviController controller = ownerRef.get();
				if (controller == null) {
					return;
				}
				switch (msg.what) {
					// Re-navigation recalculates the route when the network is connected and falls
					// back to retryNavi otherwise. exitNavi removes pending messages of this kind.
					case 1:
						// Trigger re-navigation
						if (NetworkUtils2.isNetworkConnected(AMapAppGlobal.getApplication())) {
							controller.recalculateRoute();
						} else{
							controller.retryNavi();
						}
						break;
					// msg.obj is the mode bitmap or null. The JS side gets event type 5 with value
					// "1" when a bitmap was applied to the cross-way view and "0" when there was
					// none.
					case 7:
						Bitmap modeBitmap = (Bitmap) msg.obj;
						org.json.JSONObject j = new org.json.JSONObject();
						j.put("type", 5);
						org.json.JSONObject data = new org.json.JSONObject();
						if(modeBitmap == null){
							data.put("value", "0");
						}else{
							NaviViewManager.getInstance().getNaviLayout().getmCustomCrossWayView().setModeBitmapInCrossWayView(modeBitmap);
							data.put("value", "1");
						}
						j.put("data", data);
						JsBridge.getInstance().sendEvent(j.toString());
						break;
				}
			} catch (Exception e) {
				Map<String, String> map = new ArrayMap<>();
				map.put("action", "mMainHandler");
				map.put("msg", Log.getStackTraceString(e));
				Analytics.trackMap(TAG, "exception", map);
			}
		}
	}

	public LatLng currentLatLng = null;
	public LatLng destinationPoint = null;
	public ParallelRoadListener parallelRoadListener = null;
	public TrafficHelper naviListener2;
	public NaviInfo naviInfo2 = null;
	public Bitmap routeBitmap = null;
	public boolean isGpsSignalWeak = false;
	public AMapLaneInfo laneInfo = null;
	public String laneType = "0";
	public AMapNaviCross crossInfo = null;
	public String crossType = "0";
	public Bitmap crossBitmap = null;
	public String crossImageType = "0";
	public CustomNaviViewHolder carIconHelper = new CustomNaviViewHolder(this);
	public CrossOverlay crossOverlay;
	public List<Marker> wayPointMarkers;

	@Override
	public void onComplete() {
		// Once drawRoute has torn the controller down, completion is ignored.
		if (destroyed) {
			return;
		}
		// Order state 4 is only applied when a marker manager exists. The analytics record is
		// written before the state is changed.
		if (markerManager != null) {
			naviOrderState = 4;
			try {
				JSONObject j = new JSONObject();
				j.put("orderId", getCurrentCity());
				j.put("action", "onComplete");
				j.put("mLastOrderState", lastOrderState);
				j.put("orderState", "4");
				Analytics.trackJson(TAG, "sdkSetOrderState", j.toString());
			} catch (Exception e) {
				Logger2.logStackTrace(e);
			}
			markerManager.setOrderState(4);
			markerManager.setNaviActive(false);
		}
	}

	@Override
	public void drawRoute(String orderId) {
		// Clear associated route overlays
		OverlayHelper.clearWalkOverlays();
		clearOverlays2();
		if (naviView != null && isEngineRunning()) {
			naviView.changeViewMode(0);
		}
		NaviViewManager.getInstance().release();
		if (markerManager != null) {
			// Clean up marker manager
			try {
				JSONObject j = new JSONObject();
				j.put("orderId", getCurrentCity());
				j.put("source", orderId);
				j.put("action", "DriverRouteManagerDestroy");
				j.put("DriverRouteManager", "" + this);
				j.put("actionCode", "111001005");
				((LogService) ServiceLocator2.getService(LogService.class)).recordKeyValue("initOrder", j.toString());

			} catch (Exception e) {
				Logger2.logStackTrace(e);
			}
			// Listeners and the adapter are detached before destroy(), so the destroyed manager no
			// longer calls back into this controller.
			markerManager.setSelectRouteListener(null);
			selectRouteListener = null;
			markerManager.setNaviListener(null);
			markerManager.setInfoWindowAdapter(null);
			markerManager.destroy();
			markerManager = null;
			infoWindowAdapter = null;
			NaviViewManager.getInstance().getOverlayItems().clear();

			// The static instance references are cleared only on this path, when a marker manager
			// was present.
			instanceRef.set(null);
			instance = null;
		}
		if (this.wayPointMarkers != null && this.wayPointMarkers.size() > 0) {
			for (Marker marker : this.wayPointMarkers) {
				marker.setVisible(false);
				marker.remove();
				marker.destroy();
			}
			this.wayPointMarkers.clear();
		}
		if (this.crossOverlay != null) {
			this.crossOverlay.remove();
		}
		// Navigation is stopped before the listeners are removed and the service is destroyed.
		if (this.naviService != null) {
			this.naviService.stopNavi();
			this.naviService.removeParallelRoadListener(parallelRoadListener);
			this.naviService.removeAMapNaviListener(naviListener2);
			this.naviService.destroy();
			parallelRoadListener = null;
			naviListener2 = null;
			naviCallbackListener = null;
			this.naviService = null;
		}
		// The shared engine is only stopped when network navigation has not been closed.
		if (!closeNetworkNavi) {
			NaviEngine.getInstance().stopNavi();
		}
		OrderSessionStore.getInstance().clearOrder(getCurrentCity());

		((TtsEngineListener)ServiceLocator2.getService(TtsEngineListener.class)).removeListener(networkListener);

		carIconHelper = null;
		naviStateCallback = null;
		calcRouteCallback = null;
		broadcastCallback = null;
		driverRouteCallback2 = null;
		routeCallback = null;
		displayCallback = null;
		arriveCallback = null;
		// From here on, onComplete and requestRoute return immediately.
		destroyed = true;
		naviInfo2 = null;
		isGpsSignalWeak = false;
		laneInfo = null;
		laneType = "0";
		crossInfo = null;
		crossType = "0";
		crossBitmap = null;
		crossImageType = "0";
		naviInfo = null;
		ajxContext = null;
		nativeContext = null;
		routeBitmap = null;
	}

	@Override
	public void clearRoute() {
		driverRouteCallback2 = null;
	}

	@Override
	public void setParam(String address, String jpushId) {
		isPaused = true;
		// naviView must be set before this is called, because it is read without a null check.
		int currentViewMode = naviView.getViewMode();
		savedViewMode = currentViewMode;
		double pickupLongitude = 0;
		double pickupLatitude = 0;
		LatLng startPoint = null;
		String pickupIcon = null;
		double locatedLon = 0;
		double locatedLat = 0;
		LatLng destinationLatlng = null;
		String destinationIcon = null;
		try {
			// jpushId is parsed as the order payload. A missing "lon" or "lat" gives NaN from
			// optDouble.
			JSONObject data = new JSONObject(jpushId);
			if (data.has("pickUpPos")) {
				JSONObject pickUpPos = data.optJSONObject("pickUpPos");
				if (pickUpPos != null) {
					pickupLongitude = pickUpPos.optDouble("lon");
					pickupLatitude = pickUpPos.optDouble("lat");
					pickupIcon = pickUpPos.optString("icon");
					startPoint = new LatLng(pickupLatitude, pickupLongitude);
				}
			}
			if (data.has("endPos")) {
				JSONObject endPos = data.optJSONObject("endPos");
				if (endPos != null) {
					locatedLon = endPos.optDouble("lon");
					locatedLat = endPos.optDouble("lat");
					destinationIcon = endPos.optString("icon");
					destinationLatlng = new LatLng(locatedLat, locatedLon);
				}
			}
			// When the payload is the same as the previous one, the next calculation is tagged as
			// a modification. Otherwise the current order state is dropped from excludedStates.
			if (jpushId.equals(this.lastErrorMessage)) {
				this.firstCalcTag = "modification_route";
			} else if (this.excludedStates != null && this.excludedStates.contains(getOrderState())) {
				// Integer.valueOf makes this remove the element by value rather than by index. For
				// example, with state 45000 it removes the entry 45000 instead of trying index
				// 45000.
				this.excludedStates.remove(Integer.valueOf(getOrderState()));
			}
			// The payload is remembered even when neither point is present and the method returns
			// below.
			this.lastErrorMessage = jpushId;

			JSONObject j = new JSONObject();
			j.put("actionCode", "111103003");
			j.put("value", jpushId);
			((LogService) ServiceLocator2.getService(LogService.class)).recordKeyValue("sdk_order_via", j.toString());
		} catch (Exception e) {
			Logger2.logStackTrace(e);
		}
		// If the payload had no pickup and no end position, the icons, texts and flags are left
		// unchanged.
		if (startPoint == null && destinationLatlng == null) {
			return;
		}
		// Update point icons
		setEndPointIcon(destinationIcon);
		setStartPointIcon(pickupIcon);
		// 重置状态标志位
		passengerTexts.remove(getCurrentCity());
		endIcons.remove(getCurrentCity());
		orderInfoShown = false;
		guideEnabled = false;
		// Update destination if provided
		if (destinationLatlng != null) {
			destinationPoint = destinationLatlng;
		}
		// Store departure coordinates
		if (startPoint != null) {
			currentLatLng = startPoint;
		}
		notifyOrderCreate();
		markerManager.refresh();
	}
	public NaviHandler handler = new NaviHandler(this);
	public IAMapNaviService naviService;

	public JsFunctionCallback calcRouteCallback;
	public JsFunctionCallback routeCallback;
	public JsFunctionCallback naviStateCallback;
	public JsFunctionCallback arriveCallback;
	public JsFunctionCallback broadcastCallback;
	public JsFunctionCallback driverRouteCallback2;

	@Override
	public void drawPolyline(List<LatLng> normalWayPoints, JSONObject endPoint, boolean shouldDynamicParse, String orderId) {
		try {
			double endPointLon = 0.0;
			double endPointLat = 0.0;
			// A null endPoint keeps the previous destination and end icon.
			if (endPoint != null) {
				endPointLon = endPoint.optDouble("lon");
				endPointLat = endPoint.optDouble("lat");
				this.destinationPoint = new LatLng(endPointLat, endPointLon);
				String encodedIcon = endPoint.optString("icon");
				if (!TextUtils.isEmpty(encodedIcon)) {
					Bitmap iconBitmap = AjxImageLoader.loadBitmapFromContext(this.ajxContext, encodedIcon);
					if (iconBitmap != null) {
						Marker m = this.markerManager.getEndMarker();
						BitmapDescriptor iconDescriptor = BitmapDescriptorFactory.fromBitmap(iconBitmap);
						if (m != null) {
							m.setIcon(iconDescriptor);
						}
						// The icon is applied to the existing end marker and also stored in the
						// overlay options, so markers created later use it too.
						overlayOptions.endPointIcon(iconDescriptor);
					}
				}
			}
			// Same rule as in setParam: a repeated orderId retags the calculation, and a new one
			// clears the current state from excludedStates.
			if (orderId.equals(this.lastErrorMessage)) {
				this.firstCalcTag = "setNormalWayPoint_route";
			} else if (this.excludedStates != null && this.excludedStates.contains(getOrderState())) {
				this.excludedStates.remove(Integer.valueOf(getOrderState()));
			}
			this.lastErrorMessage = orderId;
			this.normalWayPoints = normalWayPoints;
			this.markerManager.updateRoute(orderProperty, this.currentLatLng, this.destinationPoint, this.startPosName, this.endPosName, normalWayPoints);
			this.markerManager.refresh();
		} catch (AMapException e) {
			Logger2.logStackTrace(e);
		}
	}

	@Override
	public void requestRoute(String path, JsFunctionCallback requestRouteCallback, com.valdevia.global.Callback callback, String orderId) {
		if (destroyed) {
			return;
		}
		// The callback always receives whether the navigation declaration was already accepted.
		// callback must not be null.
		boolean declared = false;
		this.naviPathKey = orderId;
		this.naviPathTag = path;
		declared = isAgreeNaviDeclare();
		if (!declared) {
			showDeclarePage(path, requestRouteCallback);
		} else {
			invokeCallback(path, requestRouteCallback);
		}
		this.callback = callback;
		callback.callback(declared);
	}

	public JsFunctionCallback displayCallback;
	public List<Integer> excludedStates;

	public final void exitNavi() {
		// Pending re-navigation messages are removed so that none fires after the page is exited.
		handler.removeMessages(1);

		endIcons.remove(getCurrentCity());
		exitedPage = false;
		int naviMode = NaviModeManager.getInstance().getNaviMapMode();
		Analytics.debug(this + " navi onExitPage:", null);
		try {
			JSONObject j = new JSONObject();
			j.put("action", "exitNavi");
			j.put("orderId", getCurrentCity());
			// Navi map mode 2 is recorded as a manual exit, and only that mode stops the navi
			// service and clears the player.
			j.put("byHand", naviMode == 2);
			((LogService) ServiceLocator2.getService(LogService.class)).recordKeyValue("sdk_exit_navi", j.toString());
		} catch (Exception e) {
			Logger2.logStackTrace(e);
		}

		if (naviMode == 2) {
			SCTXServiceManager.getService(IAMapNaviService.class).stopNavi();
			((PlayerControl) ServiceLocator2.getService(PlayerControl.class)).clear();
		}
	}

	@Override
	public void stopNavigation() {
		routeCallback = null;
	}


	public final void notifyViewModeChange(int errorCode, int mode) {
		Map<String, String> j = new ArrayMap<>();
		j.put("action", "onViewModeChange");
		j.put("orderId", getCurrentCity());
		j.put("currentMode", "" + mode);
		// naviType is "1" while paused. setParam sets the paused flag.
		j.put("naviType", isPaused ? "1" : "0");
		j.put("actionCode", "111108001");
		j.put("errorCode", "" + errorCode);
		Analytics.trackMap(TAG, "naviDriverView", j);
	}

	@Override
	public void setNavigationMode(int logicMode) {
		RouteMarkerManager m = this.markerManager;
		if (m != null) {
			m.setNaviMode(logicMode);
		}
	}

	@Override
	public void refreshMap() {
		recalculateRoute();
	}

	@Override
	public void getCityCode(JsFunctionCallback callback) {
		driverRouteCallback2 = callback;
	}

	public boolean orderInfoShown = false;

	/**
	 * 中间点回调
	 */
	@Override
	public void getUserLocation(JsFunctionCallback callback) {
		JSONArray selectedWayPointsArray = buildPathArray();
		if (callback != null) {
			callback.callback(selectedWayPointsArray);
		}
		try {
			JSONObject j = new JSONObject();
			j.put("action", "getNormalRemainingWayPoint");
			j.put("data", selectedWayPointsArray);
			Analytics.trackJson(TAG, "normal_way_point", j.toString());
		} catch (Exception e) {
			Logger2.logStackTrace(e);
		}

	}

	@Override
	public void setRouteVisible(boolean visible) {
		RouteMarkerManager m = this.markerManager;
		if (m != null && m.getRouteOverlay() != null) {
			this.markerManager.getRouteOverlay().setVisible(visible);
		}
	}

	@Override
	public void openPage(String name) {
		if (carIconHelper != null) {
			carIconHelper.open(ajxContext, name);
		}
	}

	public AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
	};

	@Override
	public void switchParallelRoad(int flag) {
		applyParallelRoad(flag);
	}

	/**
	 * Recalculation needs a live navi service and an order state of 35000, 45000 or 65000.
	 */
	public final boolean isRecalcAllowed() {
		if (naviService == null) {
			return false;
		}
		return getOrderState() == 35000 || getOrderState() == 45000 || getOrderState() == 65000;
	}
}
