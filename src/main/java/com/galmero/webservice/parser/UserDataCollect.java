/*
 * Holds one large, flat profile record covering identity, location, education, religion, family
 * and membership values, with a plain getter and setter for most fields. The record can be passed
 * between Android components as a Parcelable, or copied through Java serialization. The Parcel
 * constructor reads, and writeToParcel writes, the same 78 scalar values in one fixed order, so
 * together they define a single stream format that must be edited in both places at once. The 14
 * int fields use readInt/writeInt, and all other values use readString/writeString, including the
 * boolean shortlisted flag. Instances come from the empty constructor, or from CREATOR when
 * Android rebuilds one from a Parcel, and are carried inside UserDataParser and ViewProfileParser.
 */
package com.galmero.webservice.parser;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing both interfaces gives two independent copy paths. Java serialization copies every
 * non-transient field, including the four public ones at the end of the field list. The Parcel
 * path copies only what writeToParcel lists. A value that survives one path can therefore be
 * missing after the other.
 */
public class UserDataCollect implements Serializable,Parcelable{
    /**
     * id_user and the other int fields default to 0 when nothing sets them, so a getter returning
     * 0 cannot tell an unset value from a real 0.
     */
    private int id_user;
    /**
     * id_people is a String while id_user is an int, and several other id fields also mix the two
     * types. Each field's declared type decides whether the Parcel methods use readInt or
     * readString at its position, so changing a type means changing both methods.
     */
    private String id_people;
    private String profile_for;
    private String name;
    private String gender;
    private int age;
    private String dob;
    private String height;
    private String weight;
    private int id_mothertongue;
    private String marital_status;
    private int id_country;
    private int id_state;
    private int id_city;
    /**
     * statetxt and citytxt are separate from state_name and city_name further down. Nothing in
     * this class copies one pair into the other, so each pair has to be set on its own.
     */
    private String statetxt;
    private String citytxt;
    private String id_educategory;
    private int id_education;
    private String id_occucategory;
    private String occupation_category;
    private int id_occupation;
    private String is_disabled;
    private int id_religion;
    private int id_caste;
    private String id_subcaste;
    private String subcastetxt;
    private String gothra;
    private String id_star;
    private String star;
    private String id_rasi;
    private String is_photo_available;
    private int profile_active_status;
    /**
     * These two fields are ints, unlike the String date fields below them, so they travel through
     * readInt/writeInt and are returned as raw numbers.
     */
    private int date_profile_created;
    private int date_profile_updated;
    private String status_profile_validation;
    private String date_profile_validation;
    private String has_validated_photo;
    private String date_photo_validation;
    private String aboutme;
    private String id_membership;
    private String date_membership_start;
    private String date_membership_expiry;
    private String date_lastlogin;
    private String complexion;
    private String eating_habit;
    private String drinking_habit;
    private String smoking_habit;
    private String mothertongue;
    private String physical_status;
    private String body_type;
    private String religion;
    private String caste;
    private String dosham;
    private String country_name;
    private String interest;
    /**
     * This is the only boolean field. The Parcel stream has no boolean slot for it and carries it
     * as the text "true" or "false".
     */
    private boolean shortlisted;
    private String city_name;
    private String state_name;
    private String occupation;
    private String education;
    private int source;
    private String income;
    private String family_values;
    private String family_type;
    private String ancestral_origin;
    private String family_status;
    private String about_family;
    private String phone_code;
    private String status;
    private String brother;
    private String sister;
    private String brother_married;
    private String sister_married;
    private String father_status;
    private String mother_status;
    private String nationality;
    private String nationality_txt;
    private String education_detail;
    /**
     * preferences, communication, images and content are public. Neither writeToParcel nor the
     * Parcel constructor touches them, so after a Parcel round trip preferences, images and
     * content are null.
     */
    public PartnerPref preferences;
    /**
     * The initializer runs in both constructors, so communication is never null on a fresh
     * instance. After rebuilding from a Parcel it is a new CommunicationData, and whatever the
     * sender held there is not carried over.
     */
    public CommunicationData communication = new CommunicationData();
    public List<ImagesData> images;
    public String content;

    /**
     * Leaves every field at its Java default: ints 0, Strings null, shortlisted false, and
     * communication the only field given an object. The class also declares the Parcel
     * constructor, so this explicit no-argument constructor is what lets callers create an empty
     * record and fill it afterwards.
     */
    public UserDataCollect(){

    }


    /**
     * Rebuilds a record from the stream writeToParcel produced, reading the 78 values back in the
     * same order and with the same int-or-String choice at each position. Parcel data carries no
     * field names, so adding, removing or reordering a read here without the matching change in
     * writeToParcel shifts every later value. For example, an extra readString placed after name
     * would take the gender text, and every field after it would land one position off.
     */
    protected UserDataCollect(Parcel in) {
        // The first read must match the first write, an int, because the constructor starts at the
        // Parcel's current position.
        id_user = in.readInt();
        id_people = in.readString();
        profile_for = in.readString();
        name = in.readString();
        gender = in.readString();
        age = in.readInt();
        dob = in.readString();
        height = in.readString();
        weight = in.readString();
        id_mothertongue = in.readInt();
        marital_status = in.readString();
        id_country = in.readInt();
        id_state = in.readInt();
        id_city = in.readInt();
        statetxt = in.readString();
        citytxt = in.readString();
        id_educategory = in.readString();
        id_education = in.readInt();
        id_occucategory = in.readString();
        occupation_category = in.readString();
        id_occupation = in.readInt();
        is_disabled = in.readString();
        id_religion = in.readInt();
        id_caste = in.readInt();
        id_subcaste = in.readString();
        subcastetxt = in.readString();
        gothra = in.readString();
        id_star = in.readString();
        star = in.readString();
        id_rasi = in.readString();
        is_photo_available = in.readString();
        profile_active_status = in.readInt();
        date_profile_created = in.readInt();
        date_profile_updated = in.readInt();
        status_profile_validation = in.readString();
        date_profile_validation = in.readString();
        has_validated_photo = in.readString();
        date_photo_validation = in.readString();
        aboutme = in.readString();
        id_membership = in.readString();
        date_membership_start = in.readString();
        date_membership_expiry = in.readString();
        date_lastlogin = in.readString();
        complexion = in.readString();
        eating_habit = in.readString();
        drinking_habit = in.readString();
        smoking_habit = in.readString();
        mothertongue = in.readString();
        physical_status = in.readString();
        body_type = in.readString();
        religion = in.readString();
        caste = in.readString();
        dosham = in.readString();
        country_name = in.readString();
        interest = in.readString();
        // Reverses String.valueOf in writeToParcel. "true" gives true, while "false", any other
        // text or a null string give false, because Boolean.parseBoolean accepts only "true" in
        // any letter case.
        shortlisted = Boolean.parseBoolean(in.readString());
        city_name = in.readString();
        state_name = in.readString();
        occupation = in.readString();
        education = in.readString();
        source = in.readInt();
        income = in.readString();
        family_values = in.readString();
        family_type = in.readString();
        ancestral_origin = in.readString();
        family_status = in.readString();
        about_family = in.readString();
        phone_code = in.readString();
        status = in.readString();
        brother = in.readString();
        sister = in.readString();
        brother_married = in.readString();
        sister_married = in.readString();
        father_status = in.readString();
        mother_status = in.readString();
        nationality = in.readString();
        nationality_txt = in.readString();
        // This is the last value in the stream. Appending a new field at the end of both this
        // constructor and writeToParcel leaves every earlier position unchanged.
        education_detail = in.readString();
    }



    /**
     * interest is free text with no checking here. The getter returns whatever was last set or
     * read from a Parcel, which may be null.
     */
    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    /**
     * Reports false for any instance where nothing has set the flag, including one built by the
     * empty constructor.
     */
    public boolean isShortlisted() {
        return shortlisted;
    }

    /**
     * Only the in-memory flag changes. It reaches another component only when writeToParcel or
     * serialization runs after this call.
     */
    public void setShortlisted(boolean shortlisted) {
        this.shortlisted = shortlisted;
    }

    public String getOccupation_category() {
        return occupation_category;
    }

    public void setOccupation_category(String occupation_category) {
        this.occupation_category = occupation_category;
    }

    public String getFather_status() {
        return father_status;
    }

    public void setFather_status(String father_status) {
        this.father_status = father_status;
    }

    public String getMother_status() {
        return mother_status;
    }

    public void setMother_status(String mother_status) {
        this.mother_status = mother_status;
    }

    public String getBrother() {
        return brother;
    }

    public void setBrother(String brother) {
        this.brother = brother;
    }

    public String getSister() {
        return sister;
    }

    public void setSister(String sister) {
        this.sister = sister;
    }

    public String getBrother_married() {
        return brother_married;
    }

    public void setBrother_married(String brother_married) {
        this.brother_married = brother_married;
    }

    public String getSister_married() {
        return sister_married;
    }

    public void setSister_married(String sister_married) {
        this.sister_married = sister_married;
    }

    public String getFamily_values() {
        return family_values;
    }

    public void setFamily_values(String family_values) {
        this.family_values = family_values;
    }

    public String getFamily_type() {
        return family_type;
    }

    public void setFamily_type(String family_type) {
        this.family_type = family_type;
    }

    public String getAncestral_origin() {
        return ancestral_origin;
    }

    public void setAncestral_origin(String ancestral_origin) {
        this.ancestral_origin = ancestral_origin;
    }

    public String getFamily_status() {
        return family_status;
    }

    public void setFamily_status(String family_status) {
        this.family_status = family_status;
    }

    public String getAbout_family() {
        return about_family;
    }

    public void setAbout_family(String about_family) {
        this.about_family = about_family;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    /**
     * Returns 0 for a record built by the empty constructor and never assigned, because the field
     * is a primitive int.
     */
    public int getId_user() {
        return id_user;
    }

    public void setId_user(int id_user) {
        this.id_user = id_user;
    }

    public String getId_people() {
        return id_people;
    }

    public void setId_people(String id_people) {
        this.id_people = id_people;
    }

    public String getProfile_for() {
        return profile_for;
    }

    public void setProfile_for(String profile_for) {
        this.profile_for = profile_for;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * age is stored exactly as given. Nothing in this class derives it from dob or keeps the two
     * consistent.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getId_mothertongue() {
        return id_mothertongue;
    }

    public void setId_mothertongue(int id_mothertongue) {
        this.id_mothertongue = id_mothertongue;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public int getId_country() {
        return id_country;
    }

    public void setId_country(int id_country) {
        this.id_country = id_country;
    }

    public int getId_state() {
        return id_state;
    }

    public void setId_state(int id_state) {
        this.id_state = id_state;
    }

    public int getId_city() {
        return id_city;
    }

    public void setId_city(int id_city) {
        this.id_city = id_city;
    }

    /**
     * Independent of getState_name. The two may hold different values, since neither setter
     * updates the other.
     */
    public String getStatetxt() {
        return statetxt;
    }

    public void setStatetxt(String statetxt) {
        this.statetxt = statetxt;
    }

    public String getCitytxt() {
        return citytxt;
    }

    public void setCitytxt(String citytxt) {
        this.citytxt = citytxt;
    }

    public String getId_educategory() {
        return id_educategory;
    }

    public void setId_educategory(String id_educategory) {
        this.id_educategory = id_educategory;
    }

    public int getId_education() {
        return id_education;
    }

    public void setId_education(int id_education) {
        this.id_education = id_education;
    }

    public String getId_occucategory() {
        return id_occucategory;
    }

    public void setId_occucategory(String id_occucategory) {
        this.id_occucategory = id_occucategory;
    }

    public int getId_occupation() {
        return id_occupation;
    }

    public void setId_occupation(int id_occupation) {
        this.id_occupation = id_occupation;
    }

    public String getIs_disabled() {
        return is_disabled;
    }

    public void setIs_disabled(String is_disabled) {
        this.is_disabled = is_disabled;
    }

    public int getId_religion() {
        return id_religion;
    }

    public void setId_religion(int id_religion) {
        this.id_religion = id_religion;
    }

    public int getId_caste() {
        return id_caste;
    }

    public void setId_caste(int id_caste) {
        this.id_caste = id_caste;
    }

    public String getId_subcaste() {
        return id_subcaste;
    }

    public void setId_subcaste(String id_subcaste) {
        this.id_subcaste = id_subcaste;
    }

    public String getSubcastetxt() {
        return subcastetxt;
    }

    public void setSubcastetxt(String subcastetxt) {
        this.subcastetxt = subcastetxt;
    }

    public String getGothra() {
        return gothra;
    }

    public void setGothra(String gothra) {
        this.gothra = gothra;
    }

    public String getId_star() {
        return id_star;
    }

    public void setId_star(String id_star) {
        this.id_star = id_star;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getId_rasi() {
        return id_rasi;
    }

    public void setId_rasi(String id_rasi) {
        this.id_rasi = id_rasi;
    }

    public String getIs_photo_available() {
        return is_photo_available;
    }

    public void setIs_photo_available(String is_photo_available) {
        this.is_photo_available = is_photo_available;
    }

    public int getProfile_active_status() {
        return profile_active_status;
    }

    public void setProfile_active_status(int profile_active_status) {
        this.profile_active_status = profile_active_status;
    }

    /**
     * Returns the stored int as is. No conversion to a date happens in this class.
     */
    public int getDate_profile_created() {
        return date_profile_created;
    }

    public void setDate_profile_created(int date_profile_created) {
        this.date_profile_created = date_profile_created;
    }

    public int getDate_profile_updated() {
        return date_profile_updated;
    }

    public void setDate_profile_updated(int date_profile_updated) {
        this.date_profile_updated = date_profile_updated;
    }

    public String getStatus_profile_validation() {
        return status_profile_validation;
    }

    public void setStatus_profile_validation(String status_profile_validation) {
        this.status_profile_validation = status_profile_validation;
    }

    public String getDate_profile_validation() {
        return date_profile_validation;
    }

    public void setDate_profile_validation(String date_profile_validation) {
        this.date_profile_validation = date_profile_validation;
    }

    public String getHas_validated_photo() {
        return has_validated_photo;
    }

    public void setHas_validated_photo(String has_validated_photo) {
        this.has_validated_photo = has_validated_photo;
    }

    public String getDate_photo_validation() {
        return date_photo_validation;
    }

    public void setDate_photo_validation(String date_photo_validation) {
        this.date_photo_validation = date_photo_validation;
    }

    public String getAboutme() {
        return aboutme;
    }

    public void setAboutme(String aboutme) {
        this.aboutme = aboutme;
    }

    /**
     * The membership id is a String, unlike the int ids such as id_user, and it is parceled with
     * writeString.
     */
    public String getId_membership() {
        return id_membership;
    }

    public void setId_membership(String id_membership) {
        this.id_membership = id_membership;
    }

    public String getDate_membership_start() {
        return date_membership_start;
    }

    public void setDate_membership_start(String date_membership_start) {
        this.date_membership_start = date_membership_start;
    }

    public String getDate_membership_expiry() {
        return date_membership_expiry;
    }

    public void setDate_membership_expiry(String date_membership_expiry) {
        this.date_membership_expiry = date_membership_expiry;
    }

    public String getDate_lastlogin() {
        return date_lastlogin;
    }

    public void setDate_lastlogin(String date_lastlogin) {
        this.date_lastlogin = date_lastlogin;
    }

    public String getBody_type() {
        return body_type;
    }

    public void setBody_type(String body_type) {
        this.body_type = body_type;
    }

    /**
     * source is one of the 14 int fields, written with writeInt between education and income in
     * the stream.
     */
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getComplexion() {
        return complexion;
    }

    public void setComplexion(String complexion) {
        this.complexion = complexion;
    }

    public String getPhysical_status() {
        return physical_status;
    }

    public void setPhysical_status(String physical_status) {
        this.physical_status = physical_status;
    }

    public String getMothertongue() {
        return mothertongue;
    }

    public void setMothertongue(String mothertongue) {
        this.mothertongue = mothertongue;
    }

    public String getEating_habit() {
        return eating_habit;
    }

    public void setEating_habit(String eating_habit) {
        this.eating_habit = eating_habit;
    }

    public String getDrinking_habit() {
        return drinking_habit;
    }

    public void setDrinking_habit(String drinking_habit) {
        this.drinking_habit = drinking_habit;
    }

    public String getSmoking_habit() {
        return smoking_habit;
    }

    public void setSmoking_habit(String smoking_habit) {
        this.smoking_habit = smoking_habit;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getCaste() {
        return caste;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public String getDosham() {
        return dosham;
    }

    public void setDosham(String dosham) {
        this.dosham = dosham;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getEducation_detail() {
        return education_detail;
    }

    public void setEducation_detail(String education_detail) {
        this.education_detail = education_detail;
    }

    public String getNationality_txt() {
        return nationality_txt;
    }

    public void setNationality_txt(String nationality_txt) {
        this.nationality_txt = nationality_txt;
    }

    /**
     * Returns 0 because no file descriptor is written. Every parceled value is an int or a String,
     * so the CONTENTS_FILE_DESCRIPTOR bit is never needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 78 values in the fixed order the Parcel constructor reads them. flags is ignored
     * because no nested Parcelable is written. Null Strings are allowed, since writeString records
     * a null and readString returns it at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The stream starts with this int, matching the first readInt in the Parcel constructor.
        dest.writeInt(id_user);
        dest.writeString(id_people);
        dest.writeString(profile_for);
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeInt(age);
        dest.writeString(dob);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeInt(id_mothertongue);
        dest.writeString(marital_status);
        dest.writeInt(id_country);
        dest.writeInt(id_state);
        dest.writeInt(id_city);
        dest.writeString(statetxt);
        dest.writeString(citytxt);
        dest.writeString(id_educategory);
        dest.writeInt(id_education);
        dest.writeString(id_occucategory);
        dest.writeString(occupation_category);
        dest.writeInt(id_occupation);
        dest.writeString(is_disabled);
        dest.writeInt(id_religion);
        dest.writeInt(id_caste);
        dest.writeString(id_subcaste);
        dest.writeString(subcastetxt);
        dest.writeString(gothra);
        dest.writeString(id_star);
        dest.writeString(star);
        dest.writeString(id_rasi);
        dest.writeString(is_photo_available);
        dest.writeInt(profile_active_status);
        dest.writeInt(date_profile_created);
        dest.writeInt(date_profile_updated);
        dest.writeString(status_profile_validation);
        dest.writeString(date_profile_validation);
        dest.writeString(has_validated_photo);
        dest.writeString(date_photo_validation);
        dest.writeString(aboutme);
        dest.writeString(id_membership);
        dest.writeString(date_membership_start);
        dest.writeString(date_membership_expiry);
        dest.writeString(date_lastlogin);
        dest.writeString(complexion);
        dest.writeString(eating_habit);
        dest.writeString(drinking_habit);
        dest.writeString(smoking_habit);
        dest.writeString(mothertongue);
        dest.writeString(physical_status);
        dest.writeString(body_type);
        dest.writeString(religion);
        dest.writeString(caste);
        dest.writeString(dosham);
        dest.writeString(country_name);
        dest.writeString(interest);
        // Written as text rather than an int, so the read side must call readString at this same
        // position and then Boolean.parseBoolean. For example, true goes out as "true" and comes
        // back as true.
        dest.writeString(String.valueOf(shortlisted));
        dest.writeString(city_name);
        dest.writeString(state_name);
        dest.writeString(occupation);
        dest.writeString(education);
        dest.writeInt(source);
        dest.writeString(income);
        dest.writeString(family_values);
        dest.writeString(family_type);
        dest.writeString(ancestral_origin);
        dest.writeString(family_status);
        dest.writeString(about_family);
        dest.writeString(phone_code);
        dest.writeString(status);
        dest.writeString(brother);
        dest.writeString(sister);
        dest.writeString(brother_married);
        dest.writeString(sister_married);
        dest.writeString(father_status);
        dest.writeString(mother_status);
        dest.writeString(nationality);
        dest.writeString(nationality_txt);
        // This is the final write, and it pairs with the last readString in the Parcel
        // constructor.
        dest.writeString(education_detail);
    }

    // CREATOR
    public static final Parcelable.Creator<UserDataCollect> CREATOR = new Parcelable.Creator<UserDataCollect>() {
        // Android looks up this public static final CREATOR field by name when rebuilding a
        // record, for example from an Intent extra or Bundle. createFromParcel passes the Parcel
        // straight to the protected constructor, which reads from the current position.
        public UserDataCollect createFromParcel(Parcel in) {
            return new UserDataCollect(in);
        }

        // Returns an array of the requested size with every slot null. Android fills the slots
        // itself when it reads an array of these records.
        public UserDataCollect[] newArray(int size) {
            return new UserDataCollect[size];
        }
    };


}
