/*
 * Screen for naming a new album. initView decodes the "filePath" extra from JSON into a list of
 * PhotoInfo and opens a Realm with the shared configuration. On OK, onClick trims the entered name
 * and rejects an empty or already used name with a toast. Otherwise it saves a new PersonalAlbum
 * stamped with the current time inside a transaction, hands the photos and the album to
 * AdProgressActivity with mode 1, and finishes.
 */
package com.calvitix.l1y.vegk;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * 新建相册. "filePath" carries the selected photos as Gson JSON; once a free name is entered the
 * album is stored and AdProgressActivity page 1 adds the photos to it.
 */
public class CreateAlbumActivity extends BaseActivity {

    @BindView(R.id.etAlbumName)
    public EditText etAlbumName;

    /**
     * Null when the extra is missing, since Gson returns null for null input; the list is passed
     * on unchanged.
     */
    public ArrayList<PhotoInfo> photos;
    /**
     * Opened in initView; onClick needs it both for the name lookup and for the write.
     */
    public Realm realm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_album;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        photos = new Gson().fromJson(getIntent().getStringExtra("filePath"),
                new TypeToken<ArrayList<PhotoInfo>>() {
                }.getType());
        realm = Realm.getInstance(getRealmConfig());
    }

    @OnClick({R.id.tvBack, R.id.btnOk})
    public void onClick(View view) {
        if (view.getId() == R.id.tvBack) {
            finish();
            return;
        }
        String name = etAlbumName.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.showShort(R.string.toast_album_name_empty);
            return;
        }
        // Names are compared exactly after trimming, so " Trip " clashes with an existing "Trip"
        // but "trip" does not.
        if (realm.where(PersonalAlbum.class).equalTo("albumName", name).findFirst() != null) {
            ToastUtils.showShort(R.string.toast_album_name_exist);
            return;
        }
        PersonalAlbum album = new PersonalAlbum();
        album.realmSet$albumName(name);
        album.realmSet$createTime(System.currentTimeMillis());
        // copyToRealm stores a managed copy, while the unmanaged album object is the one passed on
        // below.
        realm.executeTransaction(r -> r.copyToRealm(album));
        AdProgressActivity.startPersonalAlbum(this, 1, photos, album, false);
        finish();
    }
}
