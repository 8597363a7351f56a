/*
 * Each time the screen resumes, loadList rebuilds deviceList from DeviceLinkManager's known
 * cameras and the Wi-Fi manager's latest scan results; the adapter shows that same list object. A
 * tap passes the row's SSID to link. link records the camera if it is new, selects it by index in
 * DeviceLinkManager, starts the CommandSocket connection and closes the screen. indexOf and
 * indexOfDevice are the lookups that both steps rely on.
 */
package com.renvevel.aiproforremote.activity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.data.DeviceWifiState;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.struct.DeviceContectState;
import com.renvevel.aiproforremote.widget.DeviceListAdapter;
import com.renvevel.aiproforremote.widget.TopFunctionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Device-link screen opened by the top bar's function button: lists the known cameras and the
 * camera Wi-Fi networks in reach. Choosing one makes it the current camera (DeviceLinkManager
 * then joins its Wi-Fi), opens the command session and returns.
 */
public class LinkAct extends BaseActivity implements TopFunctionBarInterface {
    TopFunctionBar topFunctionBar;
    ListView listView;
    DeviceListAdapter adapter;
    WifiManager wifiManager;
    /** known cameras first, in DeviceLinkManager's order, then the other cameras in reach */
    final ArrayList<DeviceWifiState> deviceList = new ArrayList<DeviceWifiState>();

    @Override
    protected int getContentViewId() {
        return R.layout.act_link;
    }

    @Override
    protected void initMember() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        adapter = new DeviceListAdapter(this);
        // The adapter holds deviceList itself, so loadList refills it in place and only needs to
        // call notifyDataSetChanged.
        adapter.setList(deviceList);
    }

    @Override
    protected void findWidget() {
        topFunctionBar = (TopFunctionBar) findViewById(R.id.act_link_topfunctionbar);
        listView = (ListView) findViewById(R.id.act_link_listview);
    }

    @Override
    protected void initWidget() {
        topFunctionBar.setResponse(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match deviceList indexes because the adapter shows that very list.
                link(deviceList.get(position).mStrDeviceWifiName);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getScanResults returns the results of the last scan and starts no new one, so the list
        // is only as fresh as that scan.
        loadList();
    }

    /**
     * Known cameras carry the signal level of their network when it is in reach (0 otherwise).
     */
    void loadList() {
        deviceList.clear();
        List<ScanResult> results = wifiManager.getScanResults();
        for (DeviceContectState device : DeviceLinkManager.getInstance().getDeviceLinkInfoList()) {
            int level = 0;
            // If an SSID appears in several scan results, the level of the last match is kept.
            for (ScanResult result : results) {
                if (device.deviceLinkInfo.ssid.equals(result.SSID)) {
                    level = result.level;
                }
            }
            deviceList.add(new DeviceWifiState(device.deviceLinkInfo.ssid, level));
        }
        for (ScanResult result : results) {
            // The indexOf check also drops repeats of one SSID seen from several access points.
            // Example: a known camera X and a scan with X at -50, camera Y at -60 and one network
            // failing isDvrSSID give [X -50, Y -60].
            if (UtilAssist.isDvrSSID(result.SSID) && indexOf(deviceList, result.SSID) == -1) {
                deviceList.add(new DeviceWifiState(result.SSID, result.level));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A camera not known yet is recorded first, without a password, as DeviceLinkManager does
     * for a camera the phone joins by itself.
     */
    void link(String ssid) {
        DeviceLinkManager manager = DeviceLinkManager.getInstance();
        if (indexOfDevice(manager.getDeviceLinkInfoList(), ssid) == -1) {
            manager.changeContent(ssid, "", ssid, "");
        }
        // The index is looked up again after a possible changeContent, so it points into the
        // updated list.
        manager.setCurrentDeviceLinkInfo(indexOfDevice(manager.getDeviceLinkInfoList(), ssid));
        // The command session is opened for the newly selected camera, and then the screen closes.
        CommandSocket.getInstance().connect();
        finish();
    }

    /**
     * Matches the SSID exactly and case-sensitively, returning the first index or -1 when none
     * matches; indexOfDevice works the same way.
     */
    private static int indexOf(List<DeviceWifiState> list, String ssid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).mStrDeviceWifiName.equals(ssid)) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfDevice(List<DeviceContectState> list, String ssid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).deviceLinkInfo.ssid.equals(ssid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Only back acts on this screen, and the other top-bar callbacks are empty.
     */
    @Override
    public void onClickFunctionBtn() {
    }

    @Override
    public void onClickMore(boolean headerIsShowPopuwindow) {
    }

    @Override
    public void onClickTextBtn() {
    }

    @Override
    public void onClickChooseAll() {
    }

    @Override
    public void onClickXFCancel() {
    }

    @Override
    public Object getClassInstance() {
        return this;
    }
}
