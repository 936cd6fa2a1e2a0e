/*
 * Shows an alert when a monitored device enters or leaves a restricted area, using a JSON array
 * passed in the "childEventJson" extra. onCreate wires the buttons and then hands the payload to
 * manageChildEventData, which starts the warning sound service, fills the texts and
 * reverse-geocodes the position. The coordinates are kept in fields so that showLocationOnMap can
 * open them later. Both buttons and the map action stop the sound through
 * HomeActivity.stopWarningSound before leaving or opening another screen.
 */
package com.galdedex.essentialsplus.view.parentalcontrol

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.galdedex.essentialsplus.R
import com.galdedex.essentialsplus.services.antitheft.WarningSoungService
import com.galdedex.essentialsplus.utils.CommonMethods
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity
import com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol.ManageSubDevicesMainActivity

import java.io.IOException
import java.util.Locale

import kotlinx.android.synthetic.main.activity_restriction_event_alert.*

import org.json.JSONArray
import org.json.JSONException

class RestrictionEventAlertActivity : AppCompatActivity() {
    /**
     * Set only by manageChildEventData and read by showLocationOnMap; they stay 0.0 until a
     * payload has been parsed.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restriction_event_alert)
        //set language
        CommonMethods.setLanguage(applicationContext)

        initUI()

        val intent = intent
        val extras = intent.extras
        // With no extras there is no event to show, so the alert closes at once.
        if (extras != null) {
            manageChildEventData(extras.getString("childEventJson").toString())
        } else {
            finish()
        }
    }

    private fun initUI() {
        btnCloseRestrEventAlrtAct.setOnClickListener {
            HomeActivity.stopWarningSound(this)
            finish()
        }

        btnParentalControlRestrEventAlrtAct.setOnClickListener {
            HomeActivity.stopWarningSound(this)
            finish()
            // startActivity still works after finish, because finish only marks this activity to
            // close once the current callback returns.
            startActivity(Intent(this, ManageSubDevicesMainActivity::class.java))
        }
    }

    @Throws(JSONException::class)
    private fun manageChildEventData(childEventData: String) {
        val context: Context = this
        // The sound service is started before the payload is parsed.
        ringTheDevice(context)

        val childEventDataArray = JSONArray(childEventData)
        // Only the first element of the array is read; any further events are ignored.
        val arrayValue = childEventDataArray.getJSONObject(0)

        val latitude = arrayValue.getDouble("l")
        val longitude = arrayValue.getDouble("lo")
        // The date field is required even though it is not shown
        arrayValue.getString("d")
        val radius = arrayValue.getString("ra")
        val action = arrayValue.getInt("ac")
        val childDeviceName = arrayValue.getString("n")

        this.latitude = latitude
        this.longitude = longitude

        // An action of 1 means the device entered the area; every other value, including 0, is
        // shown as leaving it.
        if (action == 1)
            tvActionsRestEventAlrtAct.text = "${getString(R.string.child_device)} $childDeviceName ${getText(R.string.child_entered_in_below_restricted_area)}"
        else
            tvActionsRestEventAlrtAct.text = "${getString(R.string.child_device)} $childDeviceName ${getText(R.string.child_left_restricted_area)}"

        tvLatLngRestEventAlrtAct.text = "${getString(R.string.latitude)}: $latitude, ${getString(R.string.longitude)}: $longitude\n${getString(R.string.area_radius)}: $radius"


        val geocoder = Geocoder(context, Locale.getDefault())
        var addresses: List<Address>? = null
        try {
            // Asks for at most one address; an IOException leaves addresses null, so the details
            // text keeps its layout value.
            addresses = geocoder.getFromLocation(latitude, longitude, 1)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (addresses != null && addresses.isNotEmpty()) {
            // Null address lines become empty, and every line after the first gets a ", " prefix,
            // so lines "A", "B", null give "A, B".
            val address = if (addresses[0].getAddressLine(0) != null) addresses[0].getAddressLine(0) else ""
            val city = if (addresses[0].getAddressLine(1) != null) ", " + addresses[0].getAddressLine(1) else ""
            val state = if (addresses[0].getAddressLine(2) != null) ", " + addresses[0].getAddressLine(2) else ""

            tvEventDetailsRestEventAlrtAct.text = "$address$city$state"
        }

    }

    fun showLocationOnMap(view: View) {
        HomeActivity.stopWarningSound(this)

        // The query holds the stored coordinates plus the details text as a label; for example,
        // 12.5 and 3.0 give "q=loc:12.5,3.0 (label)".
        val uri = "http://maps.google.com/maps?q=loc:$latitude,$longitude" + " (" + tvEventDetailsRestEventAlrtAct.text + ")"
        // Create a Uri from an intent string. Use the result to create an Intent.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            // Make the Intent explicit by setting the Google Maps package
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")

            // Attempt to start an activity that can handle the Intent
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // If no Maps activity is installed, the same URI goes out as an implicit view intent.
            ex.printStackTrace()
            // Fall back to any app that can view the URI
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        }

    }

    private fun ringTheDevice(context: Context) {
        // From API 26 on, a service started this way must call startForeground soon after
        // starting, or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(Intent(context, WarningSoungService::class.java))
        } else {
            context.startService(Intent(context, WarningSoungService::class.java))
        }
    }
}
