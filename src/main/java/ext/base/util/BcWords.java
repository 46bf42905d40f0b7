package ext.base.util;

import java.io.Serializable;

/**
 * Holds the UI words for one language as public mutable fields. Instances are shared through
 * getInstance, so assigning a field changes it for every caller holding the same instance.
 */
public final class BcWords extends BcAbstractWords implements Serializable {

    private static final long serialVersionUID = -3966171336756417520L;
    /**
     * The English instance is built eagerly. The Japanese one is built on first request and then
     * reused.
     */
    private static final BcWords en = new BcWords();
    private static BcWords ja = null;

    /**
     * Every instance starts out English. Field initializers run first, in declaration order, and
     * then the ISO code is set.
     */
    private BcWords() {
        setIso639(BcISO.ISO_639.English);
    }

    /**
     * Any code that does not match the Japanese code, ignoring case, gets the English instance.
     * That includes null, because equalsIgnoreCase(null) returns false.
     */
    public static synchronized BcWords getInstance(String int_639_2_code) {
        BcWords words = en;
        if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(int_639_2_code)) {
            // The Japanese instance starts with the English values from the constructor and is
            // switched over only once, under the class's lock. Later calls return the same object.
            if (ja == null) {
                ja = new BcWords();
                ja.setJapanese();
            }
            words = ja;
        }
        return words;
    }

    /**
     * Looks up the shared instance for the language of the given words. A null argument throws
     * NullPointerException when getIso639() is called.
     */
    public static BcWords getInstance(BcAbstractWords words) {
        return getInstance(words.getIso639().code);
    }

    /**
     * Picks the instance for the language that BcLocaleUtil reports.
     */
    public static BcWords getInstance() {
        return getInstance(BcLocaleUtil.getIso639().code);
    }

    /**
     * Fields that others are built from must be declared above them. Initializers run top to
     * bottom, and Java rejects a forward reference by simple name in an initializer. For example,
     * columnName reads column and name.
     */
    public String name = "Name";
    public String account = "Account";
    public String aboutThisSoftware = "About this software";
    public String add = "Add";
    public String addRow = "Add Row";
    public String addUpdate = "Add Update";
    public String agreement = "Agreement";
    public String alias = "Alias";
    public String alignment = "Alignment";
    public String amendment = "Amendment";
    public String analysis = "Analysis";
    public String apply = "Apply";
    public String applyPeriod = "Apply Period";
    public String applyStartDate = "Apply Start Date";
    public String applyEndDate = "Apply End Date";
    public String approve = "Approve";
    public String auto = "Auto";
    public String authorization = "Authorization";
    public String authority = "Authority";
    public String bom = "BOM";
    public String bottom = "Bottom";
    public String browse = "Browse";
    public String cancel = "Cancel";
    public String canceling = "Canceling";
    public String candidate = "Candidate";
    public String characterSet = "Character Set";
    public String center = "Center";
    public String class_ = "Class";
    public String clear = "Clear";
    public String clearSelection = "Clear Selection";
    public String close = "Close";
    public String code = "Code";
    public String column = "Column";
    /**
     * This is computed once at construction. Changing column or name later does not update it, so
     * setJapanese assigns it itself.
     */
    public String columnName = column + " " + name;
    public String compare = "Compare";
    public String comparison = "Comparison";
    public String completion = "Completion";
    public String comma = "Comma";
    public String condition = "Condition";
    public String configuration = "Configuration";
    public String confirm = "Confirm";
    public String connect = "Connect";
    public String connection = "Connection";
    public String console = "Console";
    public String constant = "Constant";
    public String conversion = "Conversion";
    public String copy = "Copy";
    public String csv = "CSV";
    public String clone = "Clone";
    public String cut = "Cut";
    public String data = "Data";
    public String dateTime = "Date Time";
    public String decimal = "Decimal";
    public String default_ = "Default";
    public String define = "Define";
    public String delete = "Delete";
    public String deleteRow = "Delete Row";
    public String deny = "Deny";
    public String destination = "Destination";
    public String digit = "Digit";
    public String directory = "Directory";
    public String directoryName = "Directory Name";
    public String disable = "Disable";
    public String display = "Display";
    /**
     * The pack receives the String that display held at construction. Reassigning display later
     * leaves this pack unchanged, so setJapanese builds a new one.
     */
    public BcWordPack displayOrder = new BcWordPack(false, display, "Order");
    public String driver = "Driver";
    public String edit = "Edit";
    public String elapsedTime = "Elapsed Time";
    public String enable = "Enable";
    public String enableOrDisable = enable + " or " + disable;
    public String encoding = "Encoding";
    public String end = "End";
    public String endDate = "End Date";
    public String error = "Error";
    public String exception = "Exception";
    public String execute = "Execute";
    public String existence = "Existence";
    public String existenceOrNothing = "Existence or Nothing";
    public String exit = "Exit";
    public String expirationDate = "Expiration Date";
    public String explanation = "Explanation";
    public String export = "Export";
    public String extract = "Extract";
    public String extraction = "Extraction";
    public String file = "File";
    public String fieldSeparator = "Field Separator";
    public String fileDelete = file + " " + delete;
    public String fileExtention = "Extention";
    public String fileName = "File Name";
    public String fileRename = file + " Rename";
    public String final_ = "Final";
    public String folder = "Folder";
    public String format = "Format";
    public String fullAgreement = "Full Agreement";
    public String fullScreen = "Full Screen";
    public String fullScreenCancel = "全画面解除";
    public String general = "General";
    public String group = "Group";
    public String header = "Header";
    public String height = "Height";
    public String help = "Help";
    public String hidden = "Hidden";
    public String horizonal = "Horizonal";
    public String horizonalAlignment = horizonal + " " + alignment;
    public String horizontalPosition = horizonal + " Position";
    public String host = "Host";
    public String id = "ID";
    public String import_ = "Import";
    public String information = "Information";
    public String initialize = "Initialize";
    public String inProgress = "In Progress";
    public String inquiry = "Inquiry";
    public String invisible = "Invisible";
    public String item = "Item";
    public BcWordPack itemName = new BcWordPack(false, item, "Name");
    public String javaRuntimeEnvironment = "Java Runtime Environment";
    public String key = "Keyword";
    public String keyword = "Keyword";
    public String language = "Language";
    public String left = "Left";
    public String licenseAgreement = "License Agreement";
    public String lineSeparator = "Line Separator";
    public String list = "List";
    public String load = "Load";
    public String log = "Log";
    public String logicalName = "Logical Name";
    public String login = "Login";
    public String logout = "Logout";
    public String logicalDelete = "論理削除";
    public String maximum = "maximum";
    public String menu = "Menu";
    public String method = "Method";
    public String mode = "Mode";
    public String new_ = "New";
    public String next = "Next";
    public String next_arrow = "Next >";
    public String no = "No";
    public String note = "Note";
    public String nothing = "Nothing";
    public String notSpecified = "Not Specified";
    public String null_ = "NULL";
    public String nullable = "Nullable";
    public String number = "Number";
    public String numberOf = "Number of";
    public BcWordPack numberOfColumns = new BcWordPack(false, numberOf, "Columns");
    public BcWordPack numberOfPages = new BcWordPack(false, numberOf, "Pages");
    public BcWordPack numberOfRows = new BcWordPack(false, numberOf, "Rows");
    public String ok = "Ok";
    public String open = "Open";
    public String openDirectory = "Open Directory";
    public String openFile = "Open File";
    public BcWordPack ordinalPosition = new BcWordPack(false, "Ordinal", "Position");
    public String others = "Others";
    public String overwriteUpdate = "Overwrite Update";
    public String output = "Output";
    public String page = "Page";
    public String parameter = "Parameter";
    public String password = "Password";
    public String passwordExpirationDate = password + " " + expirationDate;
    public String past = "Past";
    public String permission = "Permission";
    public String phase = "Phase";
    public String physicalName = "Physical Name";
    public String port = "Port";
    public String preview = "Preview";
    public String previous = "Previous";
    public String previous_arrow = "< Previous";
    public String print = "Print";
    public String printer = "Printer";
    public String printRun = print + " Run";
    public String printService = print + " Service";
    public String printServiceName = printService + " Name";
    public String printSetting = print + " Setting";
    public String printStartPosition = print + " Start Position";
    public String presenceOrAbsence = "Presence or Absence";
    public String property = "Property";
    public String physicalDelete = "物理削除";
    public String quantity = "Quantity";
    public String quotationMark = "Quotation Mark";
    public String reason = "Reason";
    public String refresh = "Refresh";
    public String refusal = "Refusal";
    public String regist = "Regist";
    public String releaseAll = "Release All";
    public String restoration = "Restoration";
    public String result = "Result";
    public String right = "Right";
    public String role = "Role";
    public String roundingMode = "Rounding Mode";
    public String save = "Save";
    public String search = "Search";
    public String searching = "Searching";
    public String select = "Select";
    public String selectAll = select + " All";
    public String selectCancel = "Cancel Selection";
    public String situation = "Situation";
    public String size = "Size";
    public String source = "Source";
    public String start = "Start";
    public String startDate = "Start Date";
    public String status = "Status";
    public String stop = "Stop";
    public String tab = "Tab";
    public String table = "Table";
    public String tableName = "Table Name";
    public String tag = "Tag";
    public String template = "Template";
    public String title = "Title";
    public String top = "Top";
    public String TSV = "TSV";
    public String type = "Type";
    public String underAnalysis = "Under Analysis";
    public String undo = "Undo";
    public String upload = "Upload";
    public String update = "update";
    public String url = "URL";
    public String user = "User";
    public String userName = user + " Name";
    public String value = "Value";
    public String version = "Version";
    public String view = "View";
    public String virtical = "Virtical";
    public String virticalAlignment = virtical + " " + alignment;
    public String verticalPosition = virtical + " Position";
    public String visible = "Visible";
    public String warning = "Warning";
    public String width = "Width";
    public String window = "Window";
    public String wordsAndPhrases = "Words and Phrases";
    public String yes = "Yes";

    /**
     * These packs come after all the words they combine. For example, decimalDigit needs decimal
     * and digit to be initialized first.
     */
    public BcWordPack decimalDigit = new BcWordPack(false, decimal, digit);
    public BcWordPack defaltValue = new BcWordPack(false, default_, value);
    public BcWordPack driverFile = new BcWordPack(false, driver, file);
    public BcWordPack extractionCondition = new BcWordPack(false, extraction, condition);
    public BcWordPack extractionResult = new BcWordPack(false, extraction, result);
    public BcWordPack matchMethod = new BcWordPack(false, "Match", method);
    /**
     * This nests the decimalDigit pack above as its second part.
     */
    public BcWordPack maximumDecimalDigit = new BcWordPack(false, maximum, decimalDigit);
    public BcWordPack maximumLength = new BcWordPack(false, maximum, "Length");
    public BcWordPack maximumValue = new BcWordPack(false, maximum, value);

    public String Target_object_does_not_exist = "Target object does not exist.";
    public String notHasAuthority = "この操作を実行する権利がありません。";
    public String pullDownMark = "▼";
    public String システム保守 = "システム保守";
    public String 登録日 = "登録日";
    public String 対象ファイル = "対象ファイル";
    public String 作成されたページはありません = "作成されたページはありません。";

    //format文字列
    public String Do_you_want_to_shutdown_the_$ = "Do you want to shutdown the '%s' ?";
    /**
     * Template for String.format with exactly one %s. Any replacement text must keep one %s, or
     * the format helpers fail or drop the argument.
     */
    public String Do_you_want_to_delete_the_$ = "Do you want to delete the '%s' ?";

    //format文字列+関数
    public String File_does_not_exist_path_$ = "File does not exist. path=%s";

    /**
     * Formats with whatever template the field holds at call time, so the Japanese instance gives
     * the Japanese text. Example: fileNotExists("a.txt") returns "File does not exist.
     * path=a.txt". A null path prints as "null".
     */
    public String fileNotExists(String path) throws Exception {
        return String.format(File_does_not_exist_path_$, path);
    }

    /**
     * The field and the method below share the name connectingTo. Java keeps fields and methods in
     * separate namespaces. The method reads this field.
     */
    public String connectingTo = "Connecting to '%s' ...";

    /**
     * Example: connectingTo("db") returns "Connecting to 'db' ..." in English and "'db' に接続中..."
     * after setJapanese.
     */
    public String connectingTo(String s) throws Exception {
        return String.format(connectingTo, s);
    }

    public String connectedTo = "Connected to '%s'.";

    /**
     * Formats the connectedTo template current on this instance. Example: "db" gives "Connected to
     * 'db'.".
     */
    public String connectedTo(String s) throws Exception {
        return String.format(connectedTo, s);
    }

    public String Changed_language = "Changed language.";
    public String It_takes_effect_after_restarting_the_system = "It takes effect after restarting the system.";

    /**
     * Switches this instance to Japanese in place, and it acts on whichever instance it is called
     * on. Derived words and packs are reassigned after their parts, because nothing is recomputed
     * automatically.
     */
    public void setJapanese() {
        setIso639(BcISO.ISO_639.Japanese);

        // カテゴリ: 一般・共通
        account = "アカウント";
        // Fields not assigned in this method keep their English values on the Japanese instance,
        // for example bom, id, key, null_, numberOf, Changed_language and
        // It_takes_effect_after_restarting_the_system.
        aboutThisSoftware = "このソフトウェアについて";
        add = "追加";
        addRow = "行を追加";
        addUpdate = "追加更新";
        agreement = "承諾"; //約束, 了解
        alias = "別名";
        alignment = "位置";
        amendment = "修正";
        analysis = "分析";
        apply = "適用";
        // These are built from apply, which must be assigned on the line above first.
        applyPeriod = apply + "期間";
        applyStartDate = apply + "開始日";
        applyEndDate = apply + "終了日";
        approve = "承認";
        auto = "自動";
        authorization = "権限付与"; //承認
        authority = "権限";
        bottom = "下";
        browse = "参照";
        cancel = "キャンセル";
        canceling = "キャンセル中...";
        candidate = "候補";
        center = "中央";
        characterSet = "文字セット";
        class_ = "クラス";
        clear = "解除";
        clearSelection = "選択解除";
        close = "閉じる";
        code = "コード";
        column = "列";
        // This is set as a literal rather than from column and name. name is only reassigned
        // further down.
        columnName = "列名";
        compare = "比較する";
        comparison = "比較";
        completion = "完了"; //完成
        comma = "カンマ";
        condition = "条件";
        configuration = "設定";
        confirm = "確認";
        connect = "接続";
        connection = "接続";
        console = "コンソール";
        constant = "定数";
        conversion = "変換";
        copy = "コピー";
        csv = "CSV";
        clone = "複製";
        cut = "切り取り";
        data = "データ";
        dateTime = "日時";
        default_ = "デフォルト";
        decimal = "小数";
        define = "定義";
        delete = "削除";
        deleteRow = "行を削除";
        deny = "否認"; //拒否、拒絶
        destination = "出力先";
        digit = "桁";
        directory = "ディレクトリ";
        directoryName = "ディレクトリ名";
        disable = "無効";
        display = "表示";
        // This pack is rebuilt after display is translated. The pack built at construction still
        // holds the English word.
        displayOrder = new BcWordPack(false, display, "順位");
        driver = "ドライバ";
        edit = "編集";
        elapsedTime = "経過時間";
        enable = "有効";
        enableOrDisable = "有無効";
        encoding = "エンコーディング";
        end = "終了";
        endDate = "終了日";
        error = "エラー";
        exception = "例外";
        execute = "実行";
        existence = "有り";
        existenceOrNothing = "有無";
        exit = "終了";
        expirationDate = "有効期限";
        explanation = "説明";
        export = "出力";
        extract = "抽出";
        extraction = "抽出";
        fieldSeparator = "フィールド分離文字";
        file = "ファイル";
        // file is assigned on the line above, so fileDelete, fileName and fileRename use the
        // Japanese word.
        fileDelete = file + "削除";
        fileExtention = "拡張子";
        fileName = file + "名";
        fileRename = file + "名変更";
        final_ = "最後";
        folder = "フォルダ";
        format = "フォーマット";
        fullAgreement = "完全一致";
        fullScreen = "全画面";
        // This relies on fullScreen being assigned on the line above.
        fullScreenCancel = fullScreen + "解除";
        general = "全般";
        group = "グループ";
        header = "ヘッダ";
        height = "高さ";
        help = "ヘルプ";
        hidden = "非表示";
        horizonal = "水平";
        // alignment was set much earlier in this method, so the concatenation gets the Japanese
        // text with no separator.
        horizonalAlignment = horizonal + alignment;
        horizontalPosition = horizonal + "位置";
        host = "ホスト";
        import_ = "取り込み";
        information = "情報";
        initialize = "初期化";
        inProgress = "処理中";
        inquiry = "問い合わせ";
        invisible = "不可視";
        item = "項目";
        // The first argument differs from the English itemName pack.
        itemName = new BcWordPack(true, item, "名");
        javaRuntimeEnvironment = "Java 実行環境";
        keyword = "キーワード";
        language = "言語";
        left = "左";
        licenseAgreement = "使用許諾契約書";
        lineSeparator = "改行コード";
        list = "リスト";
        load = "ロード";
        log = "ログ";
        logicalName = "論理名";
        login = "ログイン";
        logout = "ログアウト";
        logicalDelete = "論理削除";
        maximum = "最大";
        menu = "メニュー";
        method = "方法";
        mode = "モード";
        name = "名";
        new_ = "新規";
        next = "次へ";
        next_arrow = "次へ >";
        no = "いいえ";
        note = "備考";
        nothing = "無し";
        notSpecified = "指定無し";
        nullable = "NULL可";
        number = "番号";
        // These packs are given a single ready-made word instead of numberOf plus a noun. numberOf
        // itself stays English.
        numberOfColumns = new BcWordPack(false, "列数");
        numberOfPages = new BcWordPack(false, "頁数");
        numberOfRows = new BcWordPack(false, "行数");
        ok = "了解";
        open = "開く";
        openDirectory = "ディレクトリを開く";
        openFile = "ファイルを開く";
        ordinalPosition = new BcWordPack(false, "序数");
        others = "その他";
        overwriteUpdate = "上書更新";
        output = "出力";
        page = "ページ";
        parameter = "パラメーター";
        password = "パスワード";
        // Both parts are assigned earlier in this method. This one has no space between them,
        // unlike the English form.
        passwordExpirationDate = password + expirationDate;
        past = "貼り付け";
        permission = "許可"; //認可
        phase = "フェーズ";
        physicalName = "物理名";
        port = "ポート";
        preview = "プレビュー";
        previous = "戻る";
        previous_arrow = "< 戻る";
        print = "印刷";
        printer = "プリンタ";
        printRun = print + "実行";
        printService = "プリントサービス";
        printServiceName = printService + "名";
        printSetting = print + "設定";
        printStartPosition = print + "開始位置";
        presenceOrAbsence = "出欠";
        property = "プロパティ";
        physicalDelete = "物理削除";
        quantity = "件数";
        quotationMark = "引用符";
        reason = "理由";
        refresh = "最新の情報に更新";
        refusal = "拒否"; //拒絶、拒否、謝絶
        regist = "登録";
        releaseAll = "全て解除";
        restoration = "復元";
        result = "結果";
        right = "右";
        role = "役割";
        roundingMode = "端数処理";
        save = "保存";
        search = "検索";
        // search is assigned on the line above. Moving this line before it would keep the English
        // "Search".
        searching = search + "中...";
        select = "選択";
        selectAll = "全て" + select;
        selectCancel = select + "解除";
        situation = "状況";
        size = "サイズ";
        source = "ソース";
        start = "開始";
        startDate = "開始日";
        status = "状態";
        stop = "中止";
        tab = "タブ";
        table = "テーブル";
        tableName = table + "名";
        tag = "タグ";
        template = "テンプレート";
        title = "タイトル";
        top = "上";
        TSV = "TSV";
        type = "種別";
        underAnalysis = "分析中";
        undo = "元に戻す";
        update = "更新";
        upload = "アップロード";
        url = "URL";
        user = "ユーザ";
        userName = user + "名";
        value = "値";
        version = "バージョン";
        view = "見る";
        virtical = "垂直";
        virticalAlignment = virtical + alignment;
        verticalPosition = virtical + "位置";
        visible = "可視";
        warning = "警告";
        width = "幅";
        window = "ウインドウ";
        wordsAndPhrases = "語句";
        yes = "はい";

        // The packs are rebuilt only after every word they use has been translated. Reusing the
        // constructor-built packs would keep English text.
        decimalDigit = new BcWordPack(false, decimal, digit);
        defaltValue = new BcWordPack(true, default_, value);
        driverFile = new BcWordPack(false, driver, file);
        extractionCondition = new BcWordPack(true, extraction, condition);
        extractionResult = new BcWordPack(false, extraction, result);
        matchMethod = new BcWordPack(false, "一致", method);
        // This builds a new nested pack here instead of reusing decimalDigit, and
        // its first argument differs from that pack.
        maximumDecimalDigit = new BcWordPack(false, maximum, new BcWordPack(true, decimal, digit));
        maximumLength = new BcWordPack(true, maximum, "長");
        maximumValue = new BcWordPack(true, maximum, value);

        notHasAuthority = "この操作を実行する権利がありません。";
        Target_object_does_not_exist = "対象のオブジェクトが存在しません。";
        pullDownMark = "▼";
        システム保守 = "システム保守";
        登録日 = "登録日";
        対象ファイル = "対象ファイル";

        //format文字列
        Do_you_want_to_shutdown_the_$ = "'%s' を終了しますか？";
        // Each translated template keeps exactly one %s, matching the single argument the helpers
        // pass.
        Do_you_want_to_delete_the_$ = "'%s' を削除しますか？";
        File_does_not_exist_path_$ = "ファイルが存在しません。 パス=%s";
        connectingTo = "'%s' に接続中...";
        connectedTo = "'%s' に接続しました。";
    }

}
