package com.tordavel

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

import m.b.a.b.b
import m.b.a.b.c.g

import app.popup.SearchPopup

import shared.navigation.fragment.ext.NavigationHelper

/**
 * Scans QR codes, opens a search popup with the result, and requests camera access when the view
 * is created.
 */
class QrScan : Fragment(), QRCodeView.Delegate, b.a, b.b_2, b.c, b.d {

    private var scanView: ZXingView? = null

    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)

        f(true)
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun X() {
        scanView?.d()
        super.X()
    }

    override fun l0() {
        scanView?.k()
        super.l0()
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
        // Requires an AppCompatActivity host. It shows the action bar that MainActivity hides on
        // start.
        val activity_ = activity as AppCompatActivity
        activity_.supportActionBar?.show()

        return inflater.inflate(R.layout.fragment_qrscan, container, false)
    }

    override fun a(permissions: Array<String>) {
        Toast.makeText(this@QrScan.activity, "扫描二维码允许相机权限", Toast.LENGTH_LONG).show()
    }

    override fun a(permissions: Array<String>, nonce: m.b.a.b.c.h.a) {

    }

    override fun c(permissions: Array<String>) {
        scanView?.h()

        scanView?.j()
    }

    override fun b(permissions: Array<String>) {
        Toast.makeText(this@QrScan.activity, "扫描二维码允许相机权限", Toast.LENGTH_LONG).show()
    }

    override fun onScanQRCodeOpenCameraError() {
        Toast.makeText(this@QrScan.activity, "相机打开失败", Toast.LENGTH_LONG).show()
    }

    override fun onScanQRCodeSuccess(result: String) {
        // VibrationEffect exists only from API 26; older versions use the 150 ms duration
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (this@QrScan.context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                    .vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            (this@QrScan.context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(150)
        }

        // Leaves the scanner first, then shows the popup for the scanned text.
        NavigationHelper.findNavController(this).navigateUp()

        val context = this@QrScan.context

        val popup = SearchPopup(context!!, result)
        popup.showQuery()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val scanView = view.findViewById<ZXingView>(R.id.qrscan_zxingview)
        this@QrScan.scanView = scanView

        // Only QR codes are decoded; other barcode formats are ignored.
        scanView?.setType(BarcodeType.ONLY_QR_CODE, null)
        scanView?.setDelegate(this)

        val permissions = arrayOf("android.permission.CAMERA")

        // Throws when the fragment is not attached to an activity.
        val activity = this@QrScan.activity ?: throw NullPointerException("The activity mustn't be null.")
        val context = activity.applicationContext
        val fragmentManager = activity.supportFragmentManager
        val runtimeHandler = m.b.a.b.c.d(fragmentManager)

        val request: m.b.a.a.a = m.b.a.a.b(context)
        // A copy, so the request does not share the local array.
        request.a = permissions.copyOf()

        request.c = runtimeHandler

        val requestedPermissions = request.a
        // An empty permission list is rejected before any fragment is added.
        require(requestedPermissions != null && requestedPermissions.isNotEmpty()) { "You have to specify at least one permission." }
        // A default nonce generator is used when none is set.
        val nonceGenerator = request.b ?: m.b.a.b.c.h.d()
        val handlerProvider = request.c ?: throw IllegalArgumentException("A runtime handler is necessary to request the permissions.")
        val provider = handlerProvider as m.b.a.b.c.d

        // Reuse the headless permissions fragment if it is already attached
        var handler = provider.a.findFragmentByTag("KPermissionsFragment") as? m.b.a.b.c.e
        if (handler == null) {
            val newHandler = m.b.a.b.c.b()
            handler = newHandler
            provider.a.beginTransaction().let {
                it.add(newHandler, "KPermissionsFragment")
                it.b()
            }
        }

        val permissionRequest = g(requestedPermissions, nonceGenerator, handler)
        // This fragment receives all four permission callbacks, matching the interfaces it
        // implements.
        permissionRequest.a = this
        permissionRequest.b = this
        permissionRequest.c = this
        permissionRequest.d = this

        // Request right away when the handler fragment is attached, otherwise once it is
        val handlerFragment = permissionRequest.g as m.b.a.b.c.b
        val pendingPermissions = permissionRequest.e
        if (handlerFragment.isAdded) {
            handlerFragment.f(pendingPermissions)
        } else {
            handlerFragment.e0 = m.b.a.b.c.a(handlerFragment, pendingPermissions)
        }
    }
}
