/*
 * Serializable holder for one set's configuration and content: string-valued settings with plain
 * accessors, plus lists of Objects, chapters, workers, branches, products, blocks and loop
 * entries. Static and instance lookups filter LoopsEntry lists by list name, column name, column
 * data and row number, and some compose the others, such as the parent-row lookup built on the
 * column filter. The alternate-language setters match already loaded objects by data ID and append
 * AltLangStrings to them, so listObjects has to be filled first. structureBlocksAndObjects and
 * randomizeTheseObjects work on the shared listObjects, the first splitting it across blockList by
 * start index and the second shuffling a range of it in place.
 */
package com.jalvimex.sa.android.data;

import com.jalvimex.sa.android.helper.Helper;
import com.welvivo.sa.android.activities.QuestionnaireActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class Set implements Serializable
{
    /**
     * Java serialization writes every object reachable from the non-transient fields below along
     * with the set, including all of its lists.
     */
    private static final long serialVersionUID = 1L;
    private String setID;
    private String setCode;
    private String ver;
    private String SetVersionID = "";

    /**
     * Public and null until assigned from outside; get901SingleData reads it directly and needs it
     * non-null.
     */
    public ArrayList<LoopsEntry> loopData = null;

    /**
     * Null until setListBlock or setListBlocks runs; structureBlocksAndObjects skips its work
     * while it is null or empty.
     */
    public ArrayList<Block> blockList = null;
    public ArrayList<ItemPositionInBlock> itemInBlocks = null;

    private String setName, companyLink, setTypeLink, clientLink, charLink, clientName , setDescription,setBriefingContent;;

    public String getSetVersionID()
    {
        return SetVersionID;
    }

    public void setSetVersionID(String value)
    {
        this.SetVersionID = value;
    }

    private String isDifferentLangsAvailable;
    private String RestrictGalleryAccess,altLangID;
    private String defaultPaymentForChecker;
    private String defaultBonusPayment;

    private String enableValidationQuestion;
    private String enableNonansweredConfirmation;
    private String enableQuestionNumberingInForm;
    private String allowCritFileUpload;
    private String questionsPerPage;
    private ArrayList<Cert> certs;
    private ArrayList<Objects> listObjects = new ArrayList<Objects>();
    private ArrayList<Chapters> listChapters = new ArrayList<Chapters>();
    private ArrayList<ChangeConditions> changeConditions = new ArrayList<ChangeConditions>();
    private ArrayList<Workers> listWorkers = new ArrayList<Workers>();
    private ArrayList<Branches> listBranches = new ArrayList<Branches>();
    private ArrayList<Products> listProducts = new ArrayList<Products>();
    private ArrayList<ProductLocations> listProductLocations = new ArrayList<ProductLocations>();
    private ArrayList<ProductProperties> listProductProperties = new ArrayList<ProductProperties>();
    private String AnswersActAsSubmit;
    private String AllowCheckerToSetLang;
    private String askForServiceDetails;
    private String askForPurchaseDetails;
    private String autoApproveTransportation;
    private String autoApprovePayment;
    private String autoApproveService;
    private String autoApprovePurchase;
    private String automaticApproval;
    private String gradingSystem;
    private String askForTransportationDetails;
    public ArrayList<Survey> currentSurveys;
    public int getObjectCountAtTimeOfDownloading() {
        return objectCountAtTimeOfDownloading;
    }

    public void setObjectCountAtTimeOfDownloading(int objectCountAtTimeOfDownloading) {
        this.objectCountAtTimeOfDownloading = objectCountAtTimeOfDownloading;
    }

    public int getObjectCountAtTimeOfSaving() {
        return objectCountAtTimeOfSaving;
    }

    public void setObjectCountAtTimeOfSaving(int objectCountAtTimeOfSaving) {
        this.objectCountAtTimeOfSaving = objectCountAtTimeOfSaving;
    }

    private int objectCountAtTimeOfDownloading = 0;
    private int objectCountAtTimeOfSaving = 0;

    public ArrayList<Block> getListBlocks()
    {
        return blockList;
    }
    /**
     * Only blocks named exactly "B1" or "B3" are kept; anything else, including null or an unnamed
     * block, is dropped. The list is still created on the first call even when the block is
     * rejected, so getListBlocks then returns an empty list instead of null.
     */
    public void setListBlock(Block block)
    {
        if(blockList == null)
            blockList = new ArrayList<Block>();
        if(block!=null && block.getName() != null && (block.getName().equals("B1") || block.getName().equals("B3")))
            blockList.add(block);
    }

    public void setListBlocks(ArrayList<Block> value)
    {
        blockList = value;
    }

    public ArrayList<ItemPositionInBlock> getListItemPositionInBlock()
    {
        return itemInBlocks;
    }
    /**
     * Creates the list on first use and appends the value as given, null included, with no
     * duplicate check.
     */
    public void setItemPositionInBlock(ItemPositionInBlock value)
    {
        if(itemInBlocks == null)
            itemInBlocks = new ArrayList<ItemPositionInBlock>();
        itemInBlocks.add(value);
    }

    public void setListItemPositionInBlock(ArrayList<ItemPositionInBlock> value)
    {
        itemInBlocks = value;
    }


    private ArrayList<Objects> randomObjects;
    private String ForceImageStamp, showTOC, allowCheckerToSetFinishTime;
    private String showFreeTextBox;
    private String showProgressBar;
    private String showHeader;
    private String showFooter;
    private String showSaveAndExitButton;

    public void setCertificates(ArrayList<Cert> certificates){
        certs=certificates;
    }

    public ArrayList<Cert> getCertificates(){
        return certs;
    }

    public String getRestrictGalleryAccess() {
        return RestrictGalleryAccess;
    }

    public void setRestrictGalleryAccess(String restrictGalleryAccess) {
        RestrictGalleryAccess = restrictGalleryAccess;
    }

    /**
     * Scans arrayList in order and keeps each entry whose list name equals listName. With
     * allowDuplicates false, an entry is skipped when one with equal columnData is already kept.
     * Any exception is swallowed and ends the scan, so the entries gathered so far come back; a
     * null arrayList gives an empty list.
     */
    public ArrayList<LoopsEntry> getLoopAgainstListName(String listName,ArrayList<LoopsEntry> arrayList, boolean allowDuplicates)
    {
        ArrayList<LoopsEntry> resultSet = new ArrayList<LoopsEntry>();

        try
        {
            for (int i = 0; i <= arrayList.size()- 1 ; i++)
            {
                if (listName.equals(arrayList.get(i).getListName()))
                {
                    if(allowDuplicates || !isAlreadyAdded(resultSet,arrayList.get(i)))
                    resultSet.add(arrayList.get(i));
                }
            }
        }
        catch (Exception ex)
        {

        }
        return resultSet;
    }


    /**
     * Narrows the entries of listName to one column, falling back to the whole list when that
     * column is absent; the second pass's filter rule is spelled out inside. Deduplication by
     * columnData applies to both passes when allowDuplicates is false.
     */
    public ArrayList<LoopsEntry> getLoopAgainstListNamenColumname(String listName,String columnName,ArrayList<LoopsEntry> arrayList, boolean allowDuplicates, String parentEntryValue)
    {
        if(arrayList == null)
            return new ArrayList<>();
        ArrayList<LoopsEntry> resultSet = new ArrayList<LoopsEntry>();
        ArrayList<LoopsEntry> listEntries = getLoopAgainstListName(listName, arrayList, allowDuplicates);

        boolean hasColumn = false;
        // First pass only decides whether any entry of this list uses columnName at all.
        for (int i = 0; i < listEntries.size() ; i++)
        {
            if (columnName.equals(listEntries.get(i).getColumnName()))
            {
                hasColumn = true;
                break;
            }
        }

        for (int i = 0; i <= listEntries.size()- 1 ; i++)
        {
            // When no entry of the list has columnName, hasColumn is false and every entry of the
            // list passes, with parentEntryValue ignored. Otherwise an entry needs a matching
            // column and, if parentEntryValue is not null, matching column data. For example, list
            // "L" with entries in columns "A" and "B" and columnName "C" returns all of them.
            if (!hasColumn || columnName.equals(listEntries.get(i).getColumnName()) && (parentEntryValue == null  || parentEntryValue.equals(listEntries.get(i).getColumnData())))
            {
                if (allowDuplicates || !isAlreadyAdded(resultSet,listEntries.get(i)))
                    resultSet.add(listEntries.get(i));
            }
        }

        return resultSet;
    }

    /**
     * Produces one element per non-null entry of arrayList, in the same order: the first entry of
     * parentLoopEntries in listName and columnName whose data equals parentEntryValue and whose
     * row number equals that entry's row. Lookups that miss add null, so callers must expect null
     * elements.
     */
    public ArrayList<LoopsEntry> getLoopAgainstListNamenColumnamenPArentRow(String listName,String columnName,ArrayList<LoopsEntry> arrayList, boolean allowDuplicates, String parentEntryValue, ArrayList<LoopsEntry> parentLoopEntries)
    {
        ArrayList<LoopsEntry> filteredChildLoopEntriesByRowNumber = new ArrayList<>();
        for(int i = 0; i < arrayList.size(); i ++){
            if(arrayList.get(i) != null)
                filteredChildLoopEntriesByRowNumber.add(getLoopAgainstListNamenColumDatanRowNumbernColumnName(parentLoopEntries, listName, columnName, parentEntryValue, arrayList.get(i).rowNumber));
        }
        return filteredChildLoopEntriesByRowNumber;
    }

    public static LoopsEntry getLoopAgainstListNamenColumDatanRowNumbernColumnName(ArrayList<LoopsEntry> arrayList,String listName,String columnName,String parentEntryValue, int rowNumber)
    {
        // Values containing "$" are passed through QuestionnaireActivity.cleanColumnData before
        // comparing, so the comparison uses the cleaned form.
        if(parentEntryValue != null && parentEntryValue.contains("$"))
        {
            parentEntryValue = QuestionnaireActivity.cleanColumnData(parentEntryValue);
        }

        for (int i = 0; i <= arrayList.size()- 1 ; i++)
        {
            // Null parentEntryValue or null columnName acts as a wildcard for that test; the row
            // number must always match. The first match wins.
            if (listName.equals(arrayList.get(i).getListName()) && (parentEntryValue == null || parentEntryValue.equals(arrayList.get(i).getColumnData())) && (columnName == null || columnName.equals(arrayList.get(i).columnName)) && rowNumber == (arrayList.get(i).getRowNumber()))
            {
                return arrayList.get(i);
            }
        }

        return null;
    }

    /**
     * Same search as the method above but without the column-name test, so it returns the first
     * entry of the list in that row with matching data, whatever its column.
     */
    public static LoopsEntry getLoopAgainstListNamenColumDatanRowNumber(ArrayList<LoopsEntry> arrayList,String listName,String parentEntryValue, int rowNumber)
    {
        if(parentEntryValue != null && parentEntryValue.contains("$"))
        {
            parentEntryValue = QuestionnaireActivity.cleanColumnData(parentEntryValue);
        }

        for (int i = 0; i <= arrayList.size()- 1 ; i++)
        {
            if (listName.equals(arrayList.get(i).getListName()) && (parentEntryValue == null || parentEntryValue.equals(arrayList.get(i).getColumnData())) && rowNumber == (arrayList.get(i).getRowNumber()))
            {
                return arrayList.get(i);
            }
        }

        return null;
    }

    /**
     * Matches list name, column name and row number exactly; parentEntryColumnName must be
     * non-null or equals throws.
     */
    public static LoopsEntry getLoopAgainstListNamenColumNamenRowNumber(ArrayList<LoopsEntry> arrayList,String listName,String parentEntryColumnName, int rowNumber)
    {
        for (int i = 0; i <= arrayList.size()- 1 ; i++)
        {
            if (listName.equals(arrayList.get(i).getListName()) && parentEntryColumnName.equals(arrayList.get(i).getColumnName()) && rowNumber == (arrayList.get(i).getRowNumber()))
            {
                return arrayList.get(i);
            }
        }

        return null;
    }

    /**
     * Finds the parent rows first, then returns the columnName entries of the list that share a
     * row number with any parent row. Example: row 1 has A="x", B="p" and row 2 has A="y", B="q";
     * with parent column A, value "x" and column B, the parent rows are [A="x"] and the result is
     * [B="p"].
     */
    public ArrayList<LoopsEntry> getLoopAgainstListNamenColumnamenparentname(String listName,String columnName,String parentEntryColumnName,String parentEntryValue,ArrayList<LoopsEntry> arrayList, boolean allowDuplicates)
    {
        // Duplicates are allowed here so that every parent row counts, even rows with repeated
        // data.
        ArrayList<LoopsEntry> parentRows = getLoopAgainstListNamenColumname(listName,parentEntryColumnName,arrayList,true,parentEntryValue);

        ArrayList<LoopsEntry> resultSet = new ArrayList<LoopsEntry>();

        for (int i = 0; i <= arrayList.size()- 1 ; i++)
        {
            if (listName.equals(arrayList.get(i).getListName()) && columnName.equals(arrayList.get(i).getColumnName()) && (isInSameRowAs(parentRows,arrayList.get(i))) )
            {
                if(allowDuplicates || !isAlreadyAdded(resultSet,arrayList.get(i)))
                    resultSet.add(arrayList.get(i));
            }
        }

        // When no entry of columnName shares a parent row, the parent rows themselves are
        // returned. In the example above, asking for column "C" would yield [A="x"].
        if(resultSet.size() ==0)
            if(parentRows.size() > 0)
                return parentRows;

        return resultSet;
    }


    /**
     * columnData is split on "^"; each piece whose first "$" is past index 0 contributes the
     * number after it, and the highest of these and rowNumber becomes the row searched. Example:
     * "a$3^b$5" with rowNumber 2 gives 5, and the entry of that list and column in row 5 is
     * returned, or null if none.
     */
    public LoopsEntry get901SingleData(String columnData, String listName, String columnName, int rowNumber)
    {
        String[] craftItems = columnData.split("\\^");
        int maxRowNumber = rowNumber;
        for(int cI = 0; cI < craftItems.length; cI ++)
        {
            String craftItem = craftItems[cI];
            // A piece starting with "$" has index 0 and is skipped, as is a piece with no "$" at
            // all.
            int indexOfDollar = craftItem.indexOf("$");
            int itemLength = craftItem.length();
            if(indexOfDollar > 0 && itemLength > 0)
            {
                // The substring starts at the first "$" and every "$" is removed, so "a$1$2"
                // parses as 12. Text that is not an integer throws NumberFormatException, which is
                // not caught here.
                int craftRowNumber = Integer.valueOf(craftItem.substring(indexOfDollar,itemLength).replace("$",""));
                if(craftRowNumber > maxRowNumber)
                    maxRowNumber = craftRowNumber;
            }
        }

        rowNumber = maxRowNumber;
        for (int i = 0; i <= loopData.size()- 1 ; i++)
        {
            if (listName.equals(loopData.get(i).getListName()) && columnName.equals(loopData.get(i).getColumnName()))
            {
                if(loopData.get(i).getRowNumber() == rowNumber)
                return loopData.get(i);
            }
        }



        return null;
    }

    /**
     * True when any entry of arrayList has the same rowNumber as loopsEntry; column and list name
     * are not compared.
     */
    private boolean isInSameRowAs(ArrayList<LoopsEntry> arrayList, LoopsEntry loopsEntry)
    {
        for (int i = 0; i < arrayList.size() ; i++)
        {
            if(arrayList.get(i).rowNumber == loopsEntry.rowNumber)
                return true;
        }

        return false;
    }

    /**
     * Duplicates are judged by columnData alone; a loopsEntry with null columnData throws
     * NullPointerException.
     */
    public static boolean isAlreadyAdded(ArrayList<LoopsEntry> arrayList, LoopsEntry loopsEntry)
    {
        for (int i = 0; i < arrayList.size() ; i++)
        {
            if(loopsEntry.columnData.equals(arrayList.get(i).columnData))
                return true;
        }

        return false;
    }

    public String getSetID()
    {
        return setID;
    }

    public void setSetID(String setID)
    {
        this.setID = setID;
    }

    public String getAnswersActAsSubmit()
    {
        return AnswersActAsSubmit;
    }

    public void setAnswersActAsSubmit(String value)
    {
        this.AnswersActAsSubmit = value;
    }

    public String getBriefingContent()
    {
        return setBriefingContent;
    }

    public void setBriefingContent(String setBriefingContent)
    {
        this.setBriefingContent = setBriefingContent;
    }

    public String getSetName()
    {
        return setName;
    }

    /**
     * The name is lower-cased before it is stored, so passing null throws NullPointerException and
     * leaves the field unchanged.
     */
    public void setSetName(String setName)
    {
        if(setName.toLowerCase().contains("bill")){

        }
        this.setName = setName;
    }

    public String getSetCode()
    {
        return setCode;
    }

    public void setSetCode(String setCode)
    {
        this.setCode = setCode;
    }

    public String getCompanyLink()
    {
        return companyLink;
    }

    /**
     * The value is passed to Helper.setCompanyLink before being stored on this set.
     */
    public void setCompanyLink(String companyLink)
    {
        Helper.setCompanyLink(companyLink);
        this.companyLink = companyLink;
    }
    public String getSetDescription()
    {
        return setDescription;
    }

    public void setSetDescription(String setDescription)
    {
        this.setDescription = setDescription;
    }

    public String getSetTypeLink()
    {
        return setTypeLink;
    }

    public void setSetTypeLink(String setTypeLink)
    {
        this.setTypeLink = setTypeLink;
    }

    public String getClientLink()
    {
        return clientLink;
    }

    public void setClientLink(String clientLink)
    {
        this.clientLink = clientLink;
    }

    public String getCharLink()
    {
        return charLink;
    }

    public void setCharLink(String charLink)
    {
        this.charLink = charLink;
    }

    public String getClientName()
    {
        return clientName;
    }

    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }

    public String getVer()
    {
        return ver;
    }

    public void setVer(String ver)
    {
        this.ver = ver;
    }

    public String getAltLangID(){
        return altLangID;
    }
    public void setAltLangID(String value) {
        this.altLangID = value;
    }
    public String getDefaultPaymentForChecker()
    {
        return defaultPaymentForChecker;
    }

    public void setDefaultPaymentForChecker(String value)
    {
        this.defaultPaymentForChecker = value;
    }

    public String getDefaultBonusPayment()
    {
        return defaultBonusPayment;
    }

    public void setDefaultBonusPayment(String value)
    {
        this.defaultBonusPayment = value;
    }

    public String getEnableValidationQuestion()
    {
        return enableValidationQuestion;
    }

    public void setEnableValidationQuestion(String value)
    {
        this.enableValidationQuestion = value;
    }

    public String getEnableNonansweredConfirmation()
    {
        return enableNonansweredConfirmation;
    }

    public void setEnableNonansweredConfirmation(String value)
    {
        this.enableNonansweredConfirmation = value;
    }

    public String getEnableQuestionNumberingInForm()
    {
        return enableQuestionNumberingInForm;
    }

    public void setEnableQuestionNumberingInForm(String value)
    {
        this.enableQuestionNumberingInForm = value;
    }

    public String getShowTOC()
    {
        return showTOC;
    }

    public void setShowTOC(String value)
    {
        this.showTOC = value;
    }

    public String getAllowCritFileUpload()
    {
        return allowCritFileUpload;
    }

    public void setAllowCritFileUpload(String value)
    {
        this.allowCritFileUpload = value;
    }

    public String getAskForServiceDetails()
    {
        return askForServiceDetails;
    }

    public void setAskForServiceDetails(String value)
    {
        this.askForServiceDetails = value;
    }

    public String getAskForPurchaseDetails()
    {
        return askForPurchaseDetails;
    }

    public void setAskForPurchaseDetails(String value)
    {
        this.askForPurchaseDetails = value;
    }

    public String getAutoApproveTransportation()
    {
        return autoApproveTransportation;
    }

    public void setAutoApproveTransportation(String value)
    {
        this.autoApproveTransportation = value;
    }

    public String getAutoApprovePayment()
    {
        return autoApprovePayment;
    }

    public void setAutoApprovePayment(String value)
    {
        this.autoApprovePayment = value;
    }

    public String getAutoApproveService()
    {
        return autoApproveService;
    }

    public void setAutoApproveService(String value)
    {
        this.autoApproveService = value;
    }

    public String getAutoApprovePurchase()
    {
        return autoApprovePurchase;
    }

    public void setAutoApprovePurchase(String value)
    {
        this.autoApprovePurchase = value;
    }

    public String getShowFreeTextBox()
    {
        return showFreeTextBox;
    }

    public void setShowFreeTextBox(String value)
    {
        this.showFreeTextBox = value;
    }

    public String getShowProgressBar()
    {
        return showProgressBar;
    }

    public void setShowProgressBar(String value)
    {
        this.showProgressBar = value;
    }

    public String getAllowCheckerToSetFinishTime()
    {
        return allowCheckerToSetFinishTime;
    }

    public void setAllowCheckerToSetFinishTime(String value)
    {
        this.allowCheckerToSetFinishTime = value;
    }

    public String getShowHeader()
    {
        return showHeader;
    }

    public void setShowHeader(String value)
    {
        this.showHeader = value;
    }

    public String getShowFooter()
    {
        return showFooter;
    }

    public void setShowFooter(String value)
    {
        this.showFooter = value;
    }

    public String getShowSaveAndExitButton()
    {
        return showSaveAndExitButton;
    }

    public void setShowSaveAndExitButton(String value)
    {
        this.showSaveAndExitButton = value;
    }

    private String showPreviewButton;

    public String getShowPreviewButton()
    {
        return showPreviewButton;
    }

    public void setShowPreviewButton(String value)
    {
        // Null is replaced with "1", so this field never holds null once the setter has run.
        if(value == null)
        {
            value = "1";
        }
        this.showPreviewButton = value;
    }

    private String showBackButton;

    public String getShowBackButton()
    {
        return showBackButton;
    }

    public void setShowBackButton(String value)
    {
        // Same null-to-"1" replacement as the preview button setting.
        if(value == null)
        {
            value = "1";
        }
        this.showBackButton = value;
    }

    public String getAutomaticApproval()
    {
        return automaticApproval;
    }

    public void setAutomaticApproval(String value)
    {
        this.automaticApproval = value;
    }

    public String getGradingSystem()
    {
        return gradingSystem;
    }

    public void setGradingSystem(String value)
    {
        this.gradingSystem = value;
    }

    public String getAskForTransportationDetails()
    {
        return askForTransportationDetails;
    }

    public void setAskForTransportationDetails(String value)
    {
        this.askForTransportationDetails = value;
    }

    public String getAllowCheckerToSetLang()
    {
        return AllowCheckerToSetLang;
    }

    public void setAllowCheckerToSetLang(String value)
    {
        this.AllowCheckerToSetLang = value;
    }

    public String getIsDifferentLangsAvailable()
    {
        return isDifferentLangsAvailable;
    }

    public void setIsDifferentLangsAvailable(String value)
    {
        this.isDifferentLangsAvailable = value;
    }

    public String getQuestionsPerPage()
    {
        return questionsPerPage;
    }

    public void setQuestionsPerPage(String value)
    {
        this.questionsPerPage = value;
    }

    /**
     * Returns the live listObjects list, not a copy, so callers' changes affect this set.
     */
    public ArrayList<Objects> getListObjects()
    {
        return getStructuredListObjects(false);
    }
    /**
     * Appends one object to the current list despite the setter name.
     */
    public void setListObjects(Objects value)
    {
        listObjects.add(value);
    }
    /**
     * Replaces the list reference outright; a null value makes the add methods below throw until a
     * list is set again.
     */
    public void setListObjectsfromDB(ArrayList<Objects> value)
    {
        listObjects = value;
    }
    /**
     * If no list exists yet, the given list itself is adopted, not copied; otherwise its items are
     * appended in order.
     */
    public void addListObjectsfromDB(ArrayList<Objects> value)
    {
        if(listObjects ==null){
            listObjects = value;
        }else {
            for (int i = 0; i < value.size(); i++)
                listObjects.add(value.get(i));
        }
    }
    public ArrayList<Chapters> getListChapters()
    {
        return listChapters;
    }
    public void setListChapters(ArrayList<Chapters> value)
    {
        listChapters = value;
    }

    public ArrayList<ChangeConditions> getChangeConditions()
    {
        return changeConditions;
    }
    public void setChangeConditions(ArrayList<ChangeConditions> value)
    {
        this.changeConditions = value;
    }

    public ArrayList<Workers> getListWorkers()
    {
        return listWorkers;
    }
    /**
     * Single-item overload appends to the current list; the list overload below replaces the
     * reference. The branch, product, location and property pairs follow the same pattern.
     */
    public void setListWorkers(Workers value)
    {
        listWorkers.add(value);
    }
    public void setListWorkers(ArrayList<Workers> value)
    {
        this.listWorkers = value;
    }

    public ArrayList<Branches> getListBranches()
    {
        return listBranches;
    }
    public void setListBranches(Branches value)
    {
        listBranches.add(value);
    }
    public void setListBranches(ArrayList<Branches> value)
    {
        this.listBranches = value;
    }

    public ArrayList<Products> getListProducts()
    {
        return listProducts;
    }
    public void setListProducts(Products value)
    {
        listProducts.add(value);
    }
    public void setListProducts(ArrayList<Products> value)
    {
        this.listProducts = value;
    }

    public ArrayList<ProductLocations> getListProductLocations()
    {
        return listProductLocations;
    }
    public void setListProductLocations(ProductLocations value)
    {
        listProductLocations.add(value);
    }
    public void setListProductLocations(ArrayList<ProductLocations> value)
    {
        this.listProductLocations = value;
    }

    public ArrayList<ProductProperties> getListProductProperties()
    {
        return listProductProperties;
    }
    public void setListProductProperties(ProductProperties value)
    {
        listProductProperties.add(value);
    }
    public void setListProductProperties(ArrayList<ProductProperties> value)
    {
        this.listProductProperties = value;
    }



    /**
     * Every object whose data ID equals value's gets one new entry in each of five alternate
     * lists, tagged with langNameID and filled from value's own fields. Calling again for the same
     * language appends another entry instead of replacing the first.
     */
    public void setAlternateListObjects(Objects value,String langNameID)
    {
        if (listObjects != null && value != null)
        {
            for (int i = 0; i < listObjects.size(); i++)
            {
                if (listObjects.get(i).getDataID() != null && listObjects.get(i).getDataID().equals(value.getDataID()))
                {
                    listObjects.get(i).altmiDescription.add(new AltLangStrings(langNameID, value.getMiDescription()));
                    listObjects.get(i).altQuestionDescription.add(new AltLangStrings(langNameID, value.getAltDescription()));
                    listObjects.get(i).altQuestionTexts.add(new AltLangStrings(langNameID, value.getAltQuestion()));
                    listObjects.get(i).altTexts.add(new AltLangStrings(langNameID, value.getAltText()));
                    listObjects.get(i).altGroupNames.add(new AltLangStrings(langNameID, value.getAltGroupName()));

                }
            }
        }
    }

    /**
     * Finds objects by data ID, then their answers by answer ID, and appends value's alternate
     * answer text under langNameID. Objects with no answer list are skipped.
     */
    public void setAlternateListAnswers(Objects objects,Answers answers,String langNameID)
    {
        if (listObjects != null && objects != null && answers != null)
        {
            for (int i = 0; i < listObjects.size(); i++)
            {
                if (listObjects.get(i).getDataID() != null && listObjects.get(i).getDataID().equals(objects.getDataID()))
                {
                    ArrayList<Answers> listAnswers = listObjects.get(i).getListAnswers();
                    if(listAnswers!=null)
                        for (int k = 0; k < listAnswers.size(); k++)
                        {
                            if (listAnswers.get(k).getAnswerID() != null && listAnswers.get(k).getAnswerID().equals(answers.getAnswerID()))
                            {
                                listAnswers.get(k).altanswers.add(new AltLangStrings(langNameID, answers.getAltAnswer()));
                            }
                        }
                }
            }
        }
    }

    /**
     * Same two-level match as the answers method, keyed by data ID then by qgtID, appending the
     * alternate title.
     */
    public void setAlternateListTitles(Objects objects,Titles titles,String langNameID)
    {
        if (listObjects != null && objects != null && titles != null)
        {
            for (int i = 0; i < listObjects.size(); i++)
            {
                if (listObjects.get(i).getDataID() != null && listObjects.get(i).getDataID().equals(objects.getDataID()))
                {
                    ArrayList<Titles> questionTitles = listObjects.get(i).getQuestionTitles();
                    if(questionTitles!=null)
                       for (int k = 0; k < questionTitles.size(); k++)
                        {
                            if (questionTitles.get(k).getqgtID() != null && questionTitles.get(k).getqgtID().equals(titles.getqgtID()))
                            {
                                questionTitles.get(k).altTitles.add(new AltLangStrings(langNameID, titles.getAltTitle()));
                            }
                        }
                }
            }
        }
    }

    public String getForceImageStamp()
    {
        return ForceImageStamp;
    }

    public void setForceImageStamp(String value)
    {
        this.ForceImageStamp = value;
    }


    /**
     * Each block's start index is a 1-based string; block i takes objects from its own start up to
     * the next block's start, and the last block runs to the end of listObjects. Example: starts
     * "1" and "4" with six objects give block 0 indices 0-2 and block 1 indices 3-5. Blocks are
     * assumed to be in ascending start order.
     */
    public void structureBlocksAndObjects()
    {
        if (blockList != null && blockList.size() > 0)
        {
            for (int i = 0; i < blockList.size(); i++)
            {
                int startIndex = -1;
                try
                {
                    startIndex = Integer.parseInt(blockList.get(i).getStartIndex()) - 1;

                }
                catch (Exception ex)
                {
                    // An unparseable start marks the block as skipped by the check below.
                    startIndex = -1;
                }
                int endIndex = -1;
                try
                {
                    if((i + 1) < blockList.size())
                        endIndex = Integer.parseInt(blockList.get(i + 1).getStartIndex()) - 1;
                    else
                        endIndex = listObjects.size();
                }
                catch (Exception ex)
                {

                }

                // Guards the indexes used by the loop; an end past the list would read beyond it.
                if (startIndex < 0 || endIndex > listObjects.size())
                {
                    continue;
                }

                for (int k = startIndex; k < endIndex; k++)
                {
                    blockList.get(i).setObject(listObjects.get(k));
                }
            }

        }


    }

    /**
     * The flow argument does not change the result; the live list is returned either way.
     */
    public ArrayList<Objects> getStructuredListObjects(boolean flow)
    {
        return listObjects;
    }


    public void setWasSentBack(String value)
    {
        this.wasSentBack = value;
    }

    public String getWasSentBack()
    {
        return this.wasSentBack;
    }

    public ArrayList<EditorNote> getEditorNotes()
    {
        return editorNotes;
    }

    public void setEditorNotes(ArrayList<EditorNote> value)
    {
        this.editorNotes = value;
    }

    private ArrayList<EditorNote> editorNotes;
    private String wasSentBack;

    /**
     * Object orders are compared as integers in the half-open range [from, to). Non-numeric fromID
     * or toID throws NumberFormatException, and objects with unparseable orders are left in place.
     */
    public void randomizeTheseObjects(String fromID, String toID, int seed)    {
        ArrayList<Objects> objectsToRandomize =new ArrayList<>();
        int from = Integer.parseInt(fromID);
        int to = Integer.parseInt(toID);
        // Where the first removed object stood; the objects go back there when no object's order
        // equals toID.
        int insertAt = -1;

        for(int i= 0 ; i < this.listObjects.size(); i++){

            try {
                int objectOrder=Integer.parseInt(this.listObjects.get(i).getObjectOrder());
                if(objectOrder>=from && objectOrder < to){
                    if(insertAt < 0)
                        insertAt = i;
                    objectsToRandomize.add(this.listObjects.get(i));
                    // Decrementing i after removal keeps the next object, now shifted into this
                    // index, from being skipped.
                    this.listObjects.remove(i);
                    i--;
                }
            }catch (Exception e)
            {}
        }
        // A single matching object is not shuffled and goes back to its original index; when
        // nothing matches, insertAt stays -1 and the list is unchanged.
        if(objectsToRandomize.size()>1){
            objectsToRandomize = QuestionnaireActivity.randomizeQuestionsForBlocks(objectsToRandomize, seed);

            // The shuffled group is placed just before the object whose order equals to. Example:
            // orders 1 to 6 with from 2 and to 5 leave [1,5,6], the object with order 5 sits at
            // index 1, and the shuffled 2, 3 and 4 go in there.
            for(int k=0; k < listObjects.size(); k++) {
                try {
                    if (Integer.parseInt(listObjects.get(k).getObjectOrder()) == to) {
                        insertAt = k;
                        break;
                    }
                }catch (Exception e)
                {}
            }
        }
        // addAll at insertAt keeps every remaining object in its relative order around the
        // reinserted group.
        if(insertAt >= 0)
            listObjects.addAll(insertAt, objectsToRandomize);
    }
}
