/*
 * Scans a QR code with a ZXingView and hands the decoded text to a SearchPopup. onViewCreated
 * binds the view, limits it to QR codes, makes this fragment its delegate and sends a camera
 * permission request with this fragment as every listener; acceptance starts the camera and the
 * scan frame. A successful scan vibrates for 150 ms, navigates up and opens the popup, while
 * denial and camera errors only show a toast. The camera is stopped in onStop and the view is
 * released in onDestroy.
 */
package com.tordavel

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import java.util.HashMap

import com.fondesa.kpermissions.builder.PermissionRequestBuilder
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import com.fondesa.kpermissions.request.runtime.nonce.PermissionNonce

import app.popup.SearchPopup

import shared.navigation.fragment.ext.NavigationHelper

class QrScan : Fragment(), QRCodeView.Delegate, PermissionRequest.AcceptedListener, PermissionRequest.DeniedListener,
        PermissionRequest.PermanentlyDeniedListener, PermissionRequest.RationaleListener {

    /**
     * Set in onViewCreated; the null-safe calls cover callbacks that arrive before the view
     * exists.
     */
    private var scanView: ZXingView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onStop() {
        // Stopped before super.onStop so the camera is released first.
        scanView?.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        scanView?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clear out the cache for this fragment, so we'll start fresh the next time it's displayed.
        clearCache()
    }

    var viewCache: HashMap<Any, Any>? = null

    fun clearCache() {
        if (viewCache == null) {
            return
        }

        viewCache?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast requires an AppCompatActivity host; it shows the action bar that MainActivity
        // hid.
        val hostActivity = activity as AppCompatActivity
        hostActivity.supportActionBar?.show()

        return inflater.inflate(R.layout.fragment_qrscan, container, false)
    }

    override fun onPermissionsDenied(permissions: Array<out String>) {
        Toast.makeText(this@QrScan.activity, "扫描二维码允许相机权限", Toast.LENGTH_LONG).show()
    }

    override fun onPermissionsShouldShowRationale(permissions: Array<out String>, nonce: PermissionNonce) {

    }

    override fun onPermissionsAccepted(permissions: Array<out String>) {
        scanView?.startCamera()

        scanView?.startSpotAndShowRect()
    }

    override fun onPermissionsPermanentlyDenied(permissions: Array<out String>) {
        Toast.makeText(this@QrScan.activity, "扫描二维码允许相机权限", Toast.LENGTH_LONG).show()
    }

    override fun onScanQRCodeOpenCameraError() {
        Toast.makeText(this@QrScan.activity, "相机打开失败", Toast.LENGTH_LONG).show()
    }

    override fun onScanQRCodeSuccess(result: String) {
        // The VibrationEffect call needs API 26 (O), while older versions use the duration-only
        // call; both last 150 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (this@QrScan.context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                    .vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            (this@QrScan.context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(150)
        }

        // The scan screen is left before the popup opens; context!! then throws if the fragment is
        // already detached.
        NavigationHelper.findNavController(this).navigateUp()

        val context = this@QrScan.context

        val popup = SearchPopup(context!!, result)
        popup.showQuery()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val scanView = view.findViewById<ZXingView>(R.id.qrscan_zxingview)
        this@QrScan.scanView = scanView

        scanView?.setType(BarcodeType.ONLY_QR_CODE, null)
        scanView?.setDelegate(this)

        val permissions = arrayOf(Manifest.permission.CAMERA)

        // activity is null when the fragment is not attached, so this fails early instead of
        // building a request.
        val activity = this@QrScan.activity ?: throw NullPointerException("The activity mustn't be null.")
        // The builder asks through a headless fragment added to the activity's fragment manager.
        // A copy, so the request does not share the local array.
        val request: PermissionRequestBuilder = activity.permissionsBuilder(*permissions.copyOf())

        // build() rejects an empty permission list before any fragment is added, uses a default
        // nonce generator, and reuses the headless permissions fragment if it is already attached.
        val permissionRequest = request.build()
        // All four listeners are set before sending, so no result arrives without a handler.
        permissionRequest.acceptedListener(this)
        permissionRequest.deniedListener(this)
        permissionRequest.permanentlyDeniedListener(this)
        permissionRequest.rationaleListener(this)

        // Request right away when the handler fragment is attached, otherwise once it is
        permissionRequest.send()
    }
}
